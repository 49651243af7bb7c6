package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the Bluetooth IR hub device: the far end of the app's SPP link. It reads the frames
 * that com.bridano.BridanoCommand and com.bridano.upgrade.Upgrade build and answers the way the
 * app's receivers (DashboardActivity, SetUpBlutoothSearch) read the replies.
 *
 * A frame is 10 | group | version | command | 4-byte length | payload | 2-byte sum | 10 03, the sum
 * being the plain sum of the bytes from the opening 10 through the payload. After the opening byte a
 * 0x10 goes twice on the wire, so 10 03 only ever closes a frame; in the hub's replies the two sum
 * bytes go as they are, as the receivers count tokens: a lone id reply is 29 tokens
 * (SetUpBlutoothSearch) and its id runs up to the last four (DashboardActivity).
 *
 * The id, the IR frames and the firmware bytes belong to the device and outlive a link; each link
 * (one RFCOMM socket of the app) is served on its own thread.
 */
public class HubStandIn {
	private static final int DLE = 0x10;
	private static final int ETX = 0x03;

	/** One received frame, its doubled 0x10 bytes taken once. */
	public static class Frame {
		public final int group;
		public final int command;
		public final byte[] payload;

		Frame(int group, int command, byte[] payload) {
			this.group = group;
			this.command = command;
			this.payload = payload;
		}
	}

	/** One IR frame (command 00): its repeat count and its code, without the CR LF the app appends. */
	public static class IrFrame {
		public final int repeat;
		public final String code;

		IrFrame(int repeat, String code) {
			this.repeat = repeat;
			this.code = code;
		}
	}

	/** Firmware version 1.0.01, in the order the app reads tokens 10-13: b4.b3.(b2*256 + b1). */
	private final byte[] version = { 0x01, 0x00, 0x00, 0x01 };
	/** 16-byte unique id: all zeros until the app sets one with command 29. */
	private byte[] id = new byte[16];
	private final List<Frame> frames = new ArrayList<Frame>();
	private final List<IrFrame> irFrames = new ArrayList<IrFrame>();
	private byte[] firmware = new byte[0];
	private final List<Thread> links = new ArrayList<Thread>();
	private boolean down;

	/** Serves one link: reads what the app writes on in and answers on out, until the app closes it. */
	public void serve(final InputStream in, final OutputStream out) {
		synchronized (this) {
			if (down) {
				// no power: the app's writes on this link fail
				close(in);
				return;
			}
		}
		Thread link = new Thread("HubStandIn") {
			@Override
			public void run() {
				try {
					byte[] frame;
					while ((frame = readFrame(in)) != null) {
						answer(frame, out);
					}
				} catch (IOException e) {
					// the app closed its end of the link, or the hub lost power
				}
			}
		};
		link.setDaemon(true);
		synchronized (this) {
			links.add(link);
		}
		link.start();
	}

	/**
	 * The hub loses power: its links end without a word (the app's reads then find the link lost)
	 * and each later link fails the app's first write.
	 */
	public synchronized void powerOff() {
		down = true;
		for (Thread link : links) {
			link.interrupt();
		}
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** Every frame received so far, in order. */
	public synchronized List<Frame> frames() {
		return new ArrayList<Frame>(frames);
	}

	/** Every IR frame received so far, in order. */
	public synchronized List<IrFrame> irFrames() {
		return new ArrayList<IrFrame>(irFrames);
	}

	/** The firmware bytes received, each chunk at the offset it was sent for. */
	public synchronized byte[] firmware() {
		return firmware.clone();
	}

	/** The unique id the device holds now. */
	public synchronized byte[] id() {
		return id.clone();
	}

	/**
	 * Reads the next frame up to its 10 03, which is dropped, with each doubled 0x10 taken once;
	 * null once the link is closed. Bytes ahead of the opening 10 (the 00 0C in front of the
	 * device-info request, the spare 00 after UniqueIDResponse) are skipped. A single 0x10 that is
	 * not followed by 03 stands for itself: Upgrade.sendRegionData does not double its length bytes.
	 */
	private static byte[] readFrame(InputStream in) throws IOException {
		int b;
		do {
			b = in.read();
			if (b < 0) {
				return null;
			}
		} while (b != DLE);
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(DLE);
		while (true) {
			b = in.read();
			if (b == DLE) {
				b = in.read();
				if (b == ETX) {
					return frame.toByteArray();
				}
				frame.write(DLE);
				if (b == DLE) {
					continue;
				}
			}
			if (b < 0) {
				return null;
			}
			frame.write(b);
		}
	}

	private void answer(byte[] frame, OutputStream out) throws IOException {
		int group = frame[1] & 0xFF;
		int command = frame[3] & 0xFF;
		byte[] payload = Arrays.copyOfRange(frame, 8, frame.length - 2);
		byte[] reply = null;
		synchronized (this) {
			frames.add(new Frame(group, command, payload));
			switch (command) {
			case 0x07:
				// device-info request: 10 00 00 08 with 13 payload bytes, 25 bytes on the wire, the
				// length SetUpBlutoothSearch counts on when the id frame follows in the same read.
				// The version sits in payload bytes 2-5 (tokens 10-13); the other bytes stay zero.
				byte[] info = new byte[13];
				System.arraycopy(version, 0, info, 2, 4);
				reply = frame(0x00, 0x08, info);
				break;
			case 0x0A:
				// 0A with payload 0F: unique-ID request, answered 10 00 00 29 with the 16-byte id
				// (tokens 9-24, the length byte 0x10 doubled as in setUniqueIDCommand)
				if (payload[0] == 0x0F) {
					reply = frame(0x00, 0x29, id);
				}
				break;
			case 0x29:
				// set unique id: kept, and acknowledged with a short 10 02 frame, on which
				// SetUpBlutoothSearch asks for the id again
				id = Arrays.copyOf(payload, 16);
				reply = frame(0x02, 0x00, new byte[0]);
				break;
			case 0x00:
				// IR frame: repeat count, then the code followed by CR LF
				irFrames.add(new IrFrame(payload[0] & 0xFF,
						new String(payload, 1, payload.length - 3, StandardCharsets.UTF_8)));
				break;
			case 0x02:
				// region data: 4-byte offset, low byte first, then the chunk
				int offset = (payload[0] & 0xFF) | (payload[1] & 0xFF) << 8 | (payload[2] & 0xFF) << 16
						| (payload[3] & 0xFF) << 24;
				int end = offset + payload.length - 4;
				if (end > firmware.length) {
					firmware = Arrays.copyOf(firmware, end);
				}
				System.arraycopy(payload, 4, firmware, offset, payload.length - 4);
				reply = frame(0x00, 0x03, new byte[1]);
				break;
			case 0x01:
			case 0x04:
				// region start and complete: the region status 10 00 00 03 (status byte 00) that
				// DashboardActivity's upgrade waits for before each next chunk
				reply = frame(0x00, 0x03, new byte[1]);
				break;
			}
		}
		if (reply != null) {
			out.write(reply);
			out.flush();
		}
	}

	/** Builds a reply frame, doubling every 0x10 after the opening one up to the sum. */
	private static byte[] frame(int group, int command, byte[] payload) {
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		plain.write(DLE);
		plain.write(group);
		plain.write(0x00);
		plain.write(command);
		for (int shift = 24; shift >= 0; shift -= 8) {
			plain.write(payload.length >> shift);
		}
		plain.write(payload, 0, payload.length);
		int sum = 0;
		for (byte b : plain.toByteArray()) {
			sum += b & 0xFF;
		}
		byte[] bytes = plain.toByteArray();
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		wire.write(DLE);
		for (int i = 1; i < bytes.length; i++) {
			wire.write(bytes[i]);
			if ((bytes[i] & 0xFF) == DLE) {
				wire.write(DLE);
			}
		}
		wire.write(sum >> 8);
		wire.write(sum);
		wire.write(DLE);
		wire.write(ETX);
		return wire.toByteArray();
	}
}
