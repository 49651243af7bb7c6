/*
 * Builds framed byte packets for an upgrade exchange and reads an upgrade file into memory. Each
 * packet is a header led by DLE (0x10), a four-byte length, a body, a two-byte additive checksum
 * and a DLE ETX trailer. Any 0x10 in the escaped parts is sent twice, so buffers are sized by
 * first counting those bytes. sendRegionCommand frames the start and complete commands for a code
 * region, sendRegionData frames one chunk at an offset, and Readupgradefile returns a file's bytes
 * as one array.
 */
package com.bridano.upgrade;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Upgrade {
	private static final String TAG = "upgrade";
	/**
	 * sendRegionData does not touch this field, because its parameter of the same name hides it.
	 */
	int offset=0;
	
	/**
	 * Example for Start and Application: body 10 01 00 01 00 00 00 04 04 00 00 00 sums to 26, so
	 * the 16-byte packet ends 00 1A 10 03.
	 */
	public byte[] sendRegionCommand(String regioncmd, String Coderegion)
	{
		int checksum = 0;
		int checksumescapes=0;
		ByteBuffer sendRegionPacket;
		// A command other than Start or Complete writes no header, so the last four of these 12
		// bytes stay zero.
		ByteBuffer bb  = ByteBuffer.allocate(12);
		
		// message header: <DLE> followed by the command bytes
		if (regioncmd.equalsIgnoreCase("Start"))
		{
		bb.put((byte)0x10);
		bb.put((byte)0x01);
		bb.put((byte)0x00);
		bb.put((byte)0x01);
		
		}
		else if (regioncmd.equalsIgnoreCase("Complete"))
		{
		bb.put((byte)0x10);
		bb.put((byte)0x00);
		bb.put((byte)0x00);
		bb.put((byte)0x04);	
		}
		
		// The length field counts only the four region bytes, giving 00 00 00 04.
		int msglen = 4;	
		short byte1 =  (short)((msglen) / 0x1000000);
		short byte2 = (short)((msglen) / 0x10000);
		short byte3 =(short)((msglen) / 0x100);
		short byte4 = (short)((msglen)%0x10 );

		bb.put((byte)byte1);
		bb.put((byte)byte2);
		bb.put((byte)byte3);
		bb.put((byte)byte4);
		
		
		
		if(Coderegion.equalsIgnoreCase("Application"))
		{
			bb.put((byte)0x04);
		}
		else if(Coderegion.equalsIgnoreCase("Bootloader"))
		{
			bb.put((byte)0x01);
		}
		bb.put((byte)0x00);
		bb.put((byte)0x00);
		bb.put((byte)0x00);
		
		
		
		// Bytes are signed, so 0xF0 reads as -16 and adding 256 restores 240.
		for(int i = 0; i<bb.array().length; i++)
		{
			if(bb.get(i)<0)
				checksum = checksum + bb.get(i)+256;
			else
				checksum = checksum + bb.get(i);
		}
		Log.w(TAG, "\nchecksum " + checksum);
		Log.w(TAG, String.format(" %02X ",checksum));
		// split the checksum into two bytes; a byte equal to DLE (0x10) is escaped by doubling it
		
		short checksumHigh = (short)(checksum / 256);
		short checksumLow = (short)(checksum % 256);
		
		Log.w(TAG, "\nchecksumHigh " + checksumHigh);
		Log.w(TAG, String.format(" %02X ",checksumHigh));
		Log.w(TAG, "\nchecksumLow %d" + checksumLow);
		Log.w(TAG, String.format(" %02X ",checksumLow));
		
		// Each checksum byte equal to 0x10 needs one extra slot, because it is written twice
		// below.
		if(checksumHigh == 0x10)
			checksumescapes++;
		if(checksumLow == 0x10)
			checksumescapes++;
		
		sendRegionPacket  = ByteBuffer.allocate(bb.array().length+4+checksumescapes);
		sendRegionPacket.order(ByteOrder.BIG_ENDIAN);
		sendRegionPacket.put(bb.array());
		
		sendRegionPacket.put((byte)checksumHigh);
		if(checksumHigh == 0x10)
			sendRegionPacket.put((byte)checksumHigh);
		
		sendRegionPacket.put((byte)checksumLow);
		if(checksumLow == 0x10)
			sendRegionPacket.put((byte)checksumLow);
		
		
		// trailer: <DLE><ETX>
		sendRegionPacket.put((byte)0x10);
		sendRegionPacket.put((byte)0x03);
		Log.w(TAG,"sendRegionStart  bb.array() length :" + sendRegionPacket.array().length);
		return sendRegionPacket.array();
	}
	
	
	/**
	 * Example: data {10, FF} at offset 0 gives length 6 and payload 10 01 00 02 00 00 00 06 00 00
	 * 00 00 10 10 FF. The checksum is 16+1+2+6+16+255 = 296 = 0x0128, so the 19-byte packet ends
	 * 01 28 10 03.
	 */
	public byte[] sendRegionData(byte[] regionpayloaddata, int offset){
		Log.w(TAG,"\n sendRegionData regionpayloaddata.length " + regionpayloaddata.length);
		Log.w(TAG,"\n sendRegionData offset " + offset);
		int checksum = 0;
		int payloadescapes=0;
		int checksumescapes=0;
		
		// Escapes are counted before allocation, because the payload buffer cannot grow.
		for(int i=0; i<regionpayloaddata.length; i++)			
		{
			if(regionpayloaddata[i] == 0x10)
				payloadescapes++;
		}
		
		
		ByteBuffer offsetbuffer  = ByteBuffer.allocate(4);
		
		// Dividing and masking splits the offset: 0x12345678 yields 0x12, 0x34, 0x56 and 0x78,
		// which are put as 78 56 34 12.
		short offsetByte1 =  (short)((offset) / 0x1000000);
		offset=(offset) & 0xffffff; 
		short offsetByte2 = (short)((offset) / 0x10000);
		offset=(offset) & 0xffff; 
		short offsetByte3 =(short)((offset) / 0x100);
		offset=(offset) & 0xff; 
		short offsetByte4 = (short)((offset));
		
		
		// offset is written low byte first
		offsetbuffer.put((byte)offsetByte4);
		offsetbuffer.put((byte)offsetByte3);
		offsetbuffer.put((byte)offsetByte2);
		offsetbuffer.put((byte)offsetByte1);
		
		
		
		
		
		for(int i=0; i<offsetbuffer.array().length; i++)			
		{
			if(offsetbuffer.array()[i] == 0x10)
				payloadescapes++;
		}
		
		
		// Unescaped size is 4 header, 4 length and 4 offset bytes plus the data.
		int len = 8+4+regionpayloaddata.length;
		Log.w(TAG,"\n sendRegionData len " + len +" payloadescapes " + payloadescapes);
		ByteBuffer payload  = ByteBuffer.allocate(len+ payloadescapes);

		
		/*sendRegionData message structure:
		<DLE>1 0 2 <4 payload length bytes>
		<4 offset bytes, low byte first>
		<PAYLOAD DATA><CHECKSUM HIGH><CHECKSUM LOW><DLE><ETX>
		*/
		//message header
		payload.put((byte)0x10);
		payload.put((byte)0x01);
		payload.put((byte)0x00);
		payload.put((byte)0x02);
		
		
		// The length field counts the offset and data bytes before escaping. Header and length
		// bytes are never escaped.
		int  payloadlen = 4 +regionpayloaddata.length;
		short PayloadByte1 =  (short)((payloadlen) / 0x1000000);
		payloadlen=(payloadlen)%0x1000000; 
		short PayloadByte2 = (short)((payloadlen) / 0x10000);
		payloadlen=(payloadlen)%0x10000; 
		short PayloadByte3 =(short)((payloadlen) / 0x100);
		payloadlen=(payloadlen)%0x100; 
		short PayloadByte4 = (short)((payloadlen));
		
		
		payload.put((byte)PayloadByte1);
		payload.put((byte)PayloadByte2);
		payload.put((byte)PayloadByte3);
		payload.put((byte)PayloadByte4);
		
		
		for(int i = 0; i<offsetbuffer.array().length; i++)
		{
			payload.put(offsetbuffer.array()[i]);
			if(offsetbuffer.array()[i] == 0x10)
				payload.put(offsetbuffer.array()[i]);
		}
		
		
		for(int i = 0; i<regionpayloaddata.length; i++)
		{
			payload.put(regionpayloaddata[i]);
		
			if( regionpayloaddata[i] == 0x10)
				payload.put(regionpayloaddata[i]);
		}

		// The checksum covers the first 8 payload bytes, then the raw offset and data, so a
		// doubled 0x10 is counted once.
		for(int i = 0; i<8; i++)
		{
			if(payload.array()[i]<0)
				checksum = checksum + payload.array()[i]+256;
			else
				checksum = checksum + payload.array()[i];
		}for(int i = 0; i<4; i++)
		{
			if(offsetbuffer.array()[i]<0)
				checksum = checksum + offsetbuffer.array()[i]+256;
			else
				checksum = checksum + offsetbuffer.array()[i];
		}
		for(int i = 0; i<regionpayloaddata.length; i++)
		{
			if(regionpayloaddata[i]<0)
				checksum = checksum + regionpayloaddata[i]+256;
			else
				checksum = checksum + regionpayloaddata[i];
		}
		Log.w(TAG, "\nchecksum " + checksum);
		Log.w(TAG, String.format(" %02X ",checksum));
		// split the checksum into two bytes; a byte equal to DLE (0x10) is escaped by doubling it
		
		short checksumHigh = (short)((checksum / 256) & 0xFF);
		short checksumLow = (short)(checksum % 256);
		
		Log.w(TAG, "\nchecksumHigh " + checksumHigh);
		Log.w(TAG, String.format(" %02X ",checksumHigh));
		Log.w(TAG, "\nchecksumLow %d" + checksumLow);
		Log.w(TAG, String.format(" %02X ",checksumLow));
		
		if(checksumHigh == 0x10)
			checksumescapes++;
		if(checksumLow == 0x10)
			checksumescapes++;
		
		// The packet holds the escaped payload, two checksum bytes with their escapes, and the two
		// trailer bytes.
		ByteBuffer sendRegionDatapacket  = ByteBuffer.allocate(payload.array().length+4+checksumescapes);
		sendRegionDatapacket.order(ByteOrder.BIG_ENDIAN);
		sendRegionDatapacket.put(payload.array());
		
		sendRegionDatapacket.put((byte)checksumHigh);
		if(checksumHigh == 0x10)
			sendRegionDatapacket.put((byte)checksumHigh);
		
		sendRegionDatapacket.put((byte)checksumLow);
		if(checksumLow == 0x10)
			sendRegionDatapacket.put((byte)checksumLow);
		
		
		// trailer: <DLE><ETX>
		sendRegionDatapacket.put((byte)0x10);
		sendRegionDatapacket.put((byte)0x03);
		Log.w(TAG,"sendRegionData  bb.array() length :" + sendRegionDatapacket.array().length);
		return sendRegionDatapacket.array();
	}
	/**
	 * The array is sized from File.length() and filled by a single read call, so a missing file
	 * yields an empty array. Any exception, including one from close in the finally block, reaches
	 * the outer handler, and the array is still returned with unread bytes left zero.
	 */
	public byte[] Readupgradefile(String Filepath) {
		File file = new File(Filepath);
		System.out.println("File Filepath: " + Filepath);
		System.out.println("File size: " + file.length());
		   byte bytes[] = null;
	        if( bytes == null )
	        {
	            bytes = new byte[(int)file.length()];
	        }

	        InputStream is = null;
	        int numBytesRead = 0;
	        try
	        {
	        	try
	        	{
	        		is = new BufferedInputStream(new FileInputStream(file));
	        		int bytesRead = is.read( bytes);
	        		
	        		System.out.println("Num bytesRead: " + bytesRead);
	        		System.out.println("Num bytes read: " + numBytesRead);
	        	}
	        	finally
	        	{
	        		System.out.println("Closing input stream.");
	        		is.close();
	        	}
	        } catch (Exception ex) {
	        	System.out.println("File not found.");
	        	ex.printStackTrace();
	        }
	        
		return  bytes;
	}
	

}
