package com.bridano;

import android.content.Context;
import android.util.Log;

import com.bridano.layout.utils.MView;
import com.bridano.utils.AppUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Builds the raw byte packets sent to the device. Every packet ends in 0x10 0x03. Its checksum is
 * the plain sum of the unsigned byte values from the 0x10 start byte onward, split into a high and
 * a low byte.
 */
public class BridanoCommand {
	/**
	 * The context is not kept.
	 */
	public BridanoCommand(Context mContext) {
	}

	
	 /**
	  * Fixed 14-byte packet. Unlike the others, it has two bytes ahead of the 0x10 start byte, and
	  * those two stay out of the checksum: 0x10+0x01+0x07 = 0x18.
	  */
	 public byte[] sendProductRequest() // send request for product information and to maintain the link
	 {
		    
		    ByteBuffer bb = ByteBuffer.allocate(14); 
		    bb.order(ByteOrder.BIG_ENDIAN);

		    bb.put((byte)0x00); //CONNID H
		    bb.put((byte)0x0C);	//CONNID L 12 bytes
		    
		    bb.put((byte)0x10); //Start of packet 
		    bb.put((byte)0x01); //Group 1
		    bb.put((byte)0x00); //minor Version
		    bb.put((byte)0x07);//Command ID (7) = Request Device Information Message 
		    bb.put((byte)0x00); //payload length H byte coz its 2 bytes
		    bb.put((byte)0x00); //payload length L byte coz its 2 bytes
		    bb.put((byte)0x00); //payload H byte coz its 2 bytes
		    bb.put((byte)0x00); //payload L byte coz its 2 bytes
		    bb.put((byte)0x00); //Message ID H byte coz its 2 bytes
		    
		    bb.put((byte)0x18); //Checksum H byte coz its 2 bytes
		    bb.put((byte)0x10); //Checksum L byte coz its 2 bytes
		    bb.put((byte)0x03); //EOP (1) 0x003 = end of packet 
		    
		    return bb.array();
	}

	 
	 
	 
	 
	 /**
	  * Fixed packet; its checksum 0x1F is 0x10+0x0A+0x02+0x03.
	  */
	 public byte[] CommandID_disconnectBT() // Command ID to disconnect BT
	 {
		    
		    ByteBuffer bb = ByteBuffer.allocate(14); 
		    bb.order(ByteOrder.BIG_ENDIAN);

		    bb.put((byte)0x10); //connID
		    bb.put((byte)0x00); //connID
		    bb.put((byte)0x00); //connID
		    bb.put((byte)0x0A); //msg len
		    
		    bb.put((byte)0x00); //msg len
		    bb.put((byte)0x00); //msg len
		    bb.put((byte)0x00); //msg ID
		    bb.put((byte)0x02); //msg ID
		    
		    bb.put((byte)0x03); //cmd id
		    bb.put((byte)0x00); //payload len
		    bb.put((byte)0x00); //payload len
		    bb.put((byte)0x1F); //checksum
		    bb.put((byte)0x10); //checksum
		    bb.put((byte)0x03); //EOP
		    
		    
		    return bb.array();
	}
	 
	 /**
	  * IRcode must hold at least two entries. Index 0 is the code text, sent with CRLF appended.
	  * Index 1 is the repeat count, which defaults to 1 when null. A non-numeric count throws
	  * NumberFormatException, and a count above 255 wraps when cast to one byte.
	  */
	 public byte[] sendIRCode_cursorRight1(ArrayList<String> IRcode)
	 {
		 	String IRCODE = IRcode.get(0) +  "\r\n";
		 	int repeatcount = 1;
		 	if(IRcode.get(1) != null)
				repeatcount = Integer.parseInt(IRcode.get(1));

		    int checksum =0;
		 	
		    byte[] ircodedata= AppUtils.encodeUTF8(IRCODE); //convert string to byte array
		    
		    //the length which is put in payload is one byte more than the actual ir bytes(ircodedata) that are included in the payload
		    Log.w("Command", String.format("size of payload %02X ", ircodedata.length +1));

		  
		    
		    // 16 = 9 header bytes + 2 checksum bytes + 2 end-marker bytes + room for up to 3 doubled
		    // 0x10 bytes. The unused tail is trimmed before returning.
		    ByteBuffer bb = ByteBuffer.allocate(ircodedata.length+16); 
		    bb.order(ByteOrder.BIG_ENDIAN);
		    
		    bb.put((byte)0x10); //connID 1st byte
		    bb.put((byte)0x00); //connID 2nd byte
		    bb.put((byte)0x00); //connID 3rd byte
		    bb.put((byte)0x00); //Command  4th byte
		    
		    // payload length split into 4 big-endian bytes
		    int t = ircodedata.length+1;
		    // The length counts the repeat-count byte plus the code bytes. Example: 300 code bytes
		    // give 301 = 0x0000012D, sent as 00 00 01 2D.
		    short d1 = (short) (t/16777216);
		    t &= 0xFFFFFF;
		    short d2 = (short) (t/65536);
		    t &= 0xFFFF;
		    short d3 = (short) (t/256);
		    short d4 = (short) (t & 0xFF);
		    bb.put((byte)d1); //5th byte
		    bb.put((byte)d2); //6th byte
		    bb.put((byte)d3); //7th byte
		    bb.put((byte)d4); //8th byte
		    if(d4 == 0x10) bb.put((byte)d4); // low length byte 0x10 is sent twice
		    
		    
		    bb.put((byte)repeatcount); //9th byte
		    
		    bb.put(ircodedata);    
               
		    
	    // Unwritten tail bytes are still zero, so summing the whole backing array adds only the
	    // bytes put so far. Negative bytes get 256 added so they count as unsigned.
	    for(int i=0; i<bb.array().length;i++) {
	    	
	    	if(bb.get(i) <0) {
		    	 checksum +=(bb.get(i)+256);
		    	}else {
		    	
	    	
		    	 checksum +=bb.get(i);
		    	}
	     }
	    
	    // A doubled low length byte counts once in the checksum, as in sendIRCode_cursorRight.
	    if(d4 == 0x10) checksum -= d4;
	    Log.w("Command", "\ndata.length " + bb.array().length);
	    Log.w("Command", "\nchecksum " + checksum );
	    
	    Log.w("Command", String.format(" %02X ", checksum));
	    
	    
	    // Example: a sum of 0x0A3F gives high 0x0A and low 0x3F. A sum above 0xFFFF keeps only its
	    // low 16 bits, so a high byte of 0x10 is doubled too.
	    short  checksumHigh = (short) ((checksum/256) & 0xFF);
	    short		checksumLow = (short) (checksum%256);
	    Log.w("Command", "\nchecksumHigh " + checksumHigh);
	    Log.w("Command", String.format(" %02X ", checksumHigh));
	    Log.w("Command", "\nchecksumLow %d" + checksumLow);
	    Log.w("Command", String.format(" %02X ", checksumLow));
	    
	    bb.put((byte)checksumHigh); 
	    // A checksum byte equal to 0x10 is sent twice, the usual DLE doubling, so it is not taken
	    // for the 0x10 that opens the 0x10 0x03 end marker.
	    if(checksumHigh ==0x10) bb.put((byte)checksumHigh);
	    bb.put((byte)checksumLow);
	    if(checksumLow == 0x10) bb.put((byte)checksumLow);

	    bb.put((byte)0x10); 
	    bb.put((byte)0x03); 
	    
	  
	    Log.w("Command", "sendIRCode_cursorRight  bb.array() length :"+ bb.array().length);
	    return Arrays.copyOf(bb.array(), bb.position());
	}
	 
	 
	 /**
	  * Same packet as sendIRCode_cursorRight1, but sized exactly. The header and code are built
	  * first, then copied into a buffer that leaves room for any doubled checksum bytes.
	  */
	 public byte[] sendIRCode_cursorRight(ArrayList<String> IRcode) { // Send IR code Payload 
		 String IRCODE = IRcode.get(0) +  "\r\n";

		 MView mv =new MView();
		 mv.getUniqueDeviceCode();
		 

		    int checksum =0;
		 	int repeatcount = 1;

			if(IRcode.get(1) != null)
				repeatcount = Integer.parseInt(IRcode.get(1));
		 	
		    byte[] ircodedata= AppUtils.encodeUTF8(IRCODE); //convert string to byte array
		    
		    //the length which is put in payload is one byte more than the actual ir bytes(ircodedata) that are included in the payload
		    Log.w("Command", String.format("size of payload %02X ", ircodedata.length +1));

		 
		    
		    ByteBuffer payload = ByteBuffer.allocate(ircodedata.length+9); 

		    payload.put((byte)0x10); //Start of packet
		    payload.put((byte)0x00); //Group ID
		    payload.put((byte)0x00); //minor Version
		    payload.put((byte)0x00); //Command  4th byte IR CODE 
		    
		    
		    
		    // payload length split into 4 big-endian bytes
		    int t = ircodedata.length+1;
		    short d1 = (short) (t/16777216);
		    t &= 0xFFFFFF;
		    short d2 = (short) (t/65536);
		    t &= 0xFFFF;
		    short d3 = (short) (t/256);
		    t &= 0xFF;
		    short d4 = (short) t;
		    payload.put((byte)d1); //5th byte
		    payload.put((byte)d2); //6th byte
		    payload.put((byte)d3); //7th byte
		    payload.put((byte)d4); //8th byte
		    
		    
		    payload.put((byte)repeatcount); //9th byte
		    
		    payload.put(ircodedata);    
             
		    // Every payload byte is written, so the sum covers exactly the header, repeat count
		    // and code.
		    for(int i=0; i<payload.array().length;i++) {
		    	if(payload.get(i) <0) {
			    	 checksum +=(payload.get(i)+256);
			    	}else {
			    	
		    	
			    	 checksum +=payload.get(i);
			    	}
		     }

		    Log.w("Command",  "\nchecksum " + checksum );
		    Log.w("Command", String.format(" %02X ", checksum));
		    
		    
		    short  checksumHigh = (short) ((checksum/256) & 0xFF);
		    short		checksumLow = (short) (checksum%256);
		    Log.w("Command", "\nchecksumHigh " + checksumHigh);
		    Log.w("Command", String.format(" %02X ", checksumHigh));
		    Log.w("Command", "\nchecksumLow %d" + checksumLow);
		    Log.w("Command", String.format(" %02X ", checksumLow));
		    
		   // Each checksum byte equal to 0x10 needs one extra byte for its doubled copy.
		   int newsize = payload.array().length;
			  
			  if(checksumHigh ==0x10) ++newsize;
			  
			  if(checksumLow == 0x10)++newsize;
			  
		    ByteBuffer bb = ByteBuffer.allocate(newsize+4);  //4 denotes 2 checksum bytes and 2 end of packet bytes
		    bb.order(ByteOrder.BIG_ENDIAN);
		    
		    bb.put(payload.array());
		    
		    bb.put((byte)checksumHigh); 
		    if(checksumHigh ==0x10) bb.put((byte)checksumHigh);
		    bb.put((byte)checksumLow);
		    if(checksumLow == 0x10) bb.put((byte)checksumLow);

		    bb.put((byte)0x10);   //EOP 1st byte
		    bb.put((byte)0x03);   //EOP 2nd byte

		    Log.w("Command", "sendRegionStart  bb.array() length :"+ bb.array().length);
		    
		    
		    // Byte 7 is the low length byte. When it is 0x10, a second 0x10 is inserted after it,
		    // making the packet one byte longer. This runs after the checksum, so the checksum
		    // counts that byte once.
		    if(bb.get(7)==0x10) {
				  int newsize1 = bb.capacity();
				
				  ByteBuffer dataPacket = ByteBuffer.allocate(newsize1+1);
				  dataPacket.order(ByteOrder.BIG_ENDIAN);
				  
				  for(int i=0; i<bb.capacity();i++) {
					  if(i == 8) {
						  dataPacket.put((byte)0x10);
						  dataPacket.put(bb.get(i));
					  }else {
						  dataPacket.put(bb.get(i));
					  }
				  }
				  
				  return dataPacket.array();
			  }

		    return bb.array();
	}
	 
	 
 

	/**
	 * Fixed packet; its checksum 0x3D is 0x10+0x01+0x2A+0x01+0x01.
	 */
	public byte[] UniqueIDResponse() {
		   
		    
		    ByteBuffer bb = ByteBuffer.allocate(14); 
		    bb.order(ByteOrder.BIG_ENDIAN);

		    bb.put((byte)0x10); //connID
		    bb.put((byte)0x01); //connID
		    bb.put((byte)0x00); //connID
		    bb.put((byte)0x2A); //msg len
		    
		    bb.put((byte)0x00); //msg len
		    bb.put((byte)0x00); //msg len
		    bb.put((byte)0x00); //msg ID
		    bb.put((byte)0x01); //msg ID
		    
		    bb.put((byte)0x01); //cmd id
		    bb.put((byte)0x00); //payload len
		    bb.put((byte)0x3D); //checksum
		    bb.put((byte)0x10); //checksum
		    bb.put((byte)0x03); //EOP
		    
		    return bb.array();
	}
	 
	/**
	 * Fixed packet; its checksum 0x2B is 0x10+0x0A+0x02+0x0F.
	 */
	public byte[] sendUniqueIDRequest() {
		    
		    ByteBuffer bb = ByteBuffer.allocate(14); 
		    bb.order(ByteOrder.BIG_ENDIAN);

		    bb.put((byte)0x10); //connID 1st byte
		    bb.put((byte)0x00); //connID 2nd byte
		    bb.put((byte)0x00); //connID 3rd byte
		    bb.put((byte)0x0A); //Command (A) ID = Request Unique ID
		    
		    bb.put((byte)0x00); //msg len
		    bb.put((byte)0x00); //msg len
		    bb.put((byte)0x00); //msg ID
		    bb.put((byte)0x02); //msg ID
		    
		    bb.put((byte)0x0F); //cmd id
		    bb.put((byte)0x00); //payload len
		    bb.put((byte)0x00); //payload len
		    bb.put((byte)0x2B); //checksum
		    bb.put((byte)0x10); //checksum Byte 1st byte
		    bb.put((byte)0x03); //EOP 2nd byte
		    		    
		    return bb.array();
	}
	 
	/**
	 * The 0x10 at index 8 is doubled and counted once in the checksum: 0x10+0x0A+0x02+0x10 = 0x2C.
	 */
	public byte[] clearUniqueID() {
		    
		    ByteBuffer bb = ByteBuffer.allocate(15); 
		    bb.order(ByteOrder.BIG_ENDIAN);

		    bb.put((byte)0x10); // connID
		    bb.put((byte)0x00); // connID
		    bb.put((byte)0x00); // connID
		    bb.put((byte)0x0A); // Command (A) ID = set unique id 
		    
		    bb.put((byte)0x00); // msg len
		    bb.put((byte)0x00); // msg len
		    bb.put((byte)0x00); // msg ID
		    bb.put((byte)0x02); // msg ID
		    
		    bb.put((byte)0x10); // cmd id
		   
		    bb.put((byte)0x10); // cmd id
		    
		    bb.put((byte)0x00); // payload len
		    bb.put((byte)0x00); // payload len
		    bb.put((byte)0x2C); // checksum
		    
		   
		    
		    bb.put((byte)0x10); // checksum Byte 1st byte
		    bb.put((byte)0x03); // EOP 2nd byte byte
		   
		    Log.i("clear",  "unique id");
		    
		    return bb.array();
	}
	 
	
	/**
	 * The header, 16 random characters, two checksum bytes and the end marker fill the 29 bytes.
	 */
	public byte[] setUniqueIDCommand() {
		    
		    int checksum = 0;
		    
		    ByteBuffer bb = ByteBuffer.allocate(30); // one more for a doubled 0x10 checksum byte
		    bb.order(ByteOrder.BIG_ENDIAN);

		    bb.put((byte)0x10); //connID 1st byte
		    bb.put((byte)0x00); //connID 2nd byte
		    bb.put((byte)0x00); //connID 3rd byte
		    bb.put((byte)0x29); //Command (A) ID = set unique id 
		    
		    bb.put((byte)0x00); //msg len
		    bb.put((byte)0x00); //msg len
		    bb.put((byte)0x00); //msg ID msb
		    bb.put((byte)0x10); //msg ID lsb
		    
		    bb.put((byte)0x10); //cmd id
		    
		    // nextInt(94)+33 yields 33..126, printable ASCII without space, so no ID byte is ever
		    // 0x10.
		    Random r = new Random();
		    char i;
		    int len;
		    // 16 random printable ASCII characters
		    for(i = 0x09, len =0; len < 0x10; i++, len++)
		    bb.put((byte) (char)(r.nextInt(94) + 33));
		    
		    for(int x=0;x<bb.array().length;x++) {
		    	// Index 7 is skipped, so the 0x10 pair at indices 7 and 8 adds 0x10 only once, as
		    	// in the fixed packets.
		    	if(x == 7) continue;
		    	if(bb.get(x) <0) {
			    	 checksum +=(bb.get(x)+256);
			    	}else {
			    	
		    	
			    	 checksum +=bb.get(x);
			    	}
	     }
		    Log.w("Command", "\n setUniqueIDCommand data.length " + bb.array().length);
		    Log.w("Command", "\n setUniqueIDCommand checksum " + checksum );
		    Log.w("Command", String.format(" %02X ", checksum));
		    
		    
		    // The sum spans 601..2089 (73 for the header plus 16 characters of 33..126). The high
		    // byte is therefore 0x02..0x08, and only the low byte can need doubling.
		    short  checksumHigh = (short) (checksum/256);
		    short	 checksumLow = (short) (checksum%256);
		    Log.w("Command", "\n setUniqueIDCommand checksumHigh " + checksumHigh);
		    Log.w("Command", String.format(" %02X ", checksumHigh));
		    Log.w("Command", "\n setUniqueIDCommand checksumLow %d" + checksumLow);
		    Log.w("Command", String.format(" %02X ", checksumLow));
		   
		    bb.put((byte)checksumHigh); 
		    if(checksumHigh ==0x10) bb.put((byte)checksumHigh);
		    bb.put((byte)checksumLow);
		    if(checksumLow == 0x10) bb.put((byte)checksumLow);
  
		    bb.put((byte)0x10);         // EOT 1st byte
		    bb.put((byte)0x03);         // EOT 2nd byte
		    
		   
		    
		    
		    return Arrays.copyOf(bb.array(), bb.position());
	}
}
