package com.lanrivex.adscast.view.gif;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Decodes a GIF87a/GIF89a stream on its own thread into a linked list of frames. Each frame is a
 * full ARGB_8888 bitmap of the logical screen, composited onto what the previous frames left.
 */
public class GifDecoder extends Thread {
	// A corrupt header must not ask for a huge canvas.
	private static final long MAX_PIXELS = 4096L * 4096L;
	// Display time used for a frame whose delay is 0.
	private static final int MIN_DELAY = 100;
	private static final int MAX_CODES = 4096;

	public int width;
	public int height;
	/** Set by the playback thread once it has shown firstFrame. */
	public volatile boolean started = false;
	public volatile GifFrame firstFrame = null;
	/** Newest decoded frame while decoding; reset to firstFrame when decoding ends. */
	public volatile GifFrame currentFrame = null;
	/** 0 without a NETSCAPE2.0 loop extension (playback stops on the last frame), else 1. */
	public int loopMode = 0;

	private final InputStream in;
	private final DecodeCallback callback;
	private volatile boolean released = false;
	private volatile int frameCount = 0;
	private GifFrame lastFrame = null;

	// graphic control extension, valid for the next image only
	private int delay = 0;
	private int transIndex = -1;
	private int disposal = 0;

	private int[] globalTable;
	private int[] canvas;
	private final byte[] block = new byte[256];

	public GifDecoder(InputStream in, DecodeCallback callback) {
		super("GifDecoder");
		this.in = new BufferedInputStream(in);
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean ok;
		try {
			readStream();
			ok = frameCount > 0;
		} catch (IOException | RuntimeException | OutOfMemoryError e) {
			ok = false;
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
			canvas = null;
			globalTable = null;
		}
		if (released) return;
		// playback starts from the first frame
		if (ok) currentFrame = firstFrame;
		if (callback != null) callback.onDecodeResult(ok, -1);
	}

	public Bitmap getImage() {
		GifFrame f = currentFrame;
		return f == null ? null : f.bitmap;
	}

	public int getFrameCount() {
		return frameCount;
	}

	/** Stops decoding at the next block and drops the frames. Bitmaps are not recycled. */
	public void release() {
		released = true;
		firstFrame = null;
		currentFrame = null;
	}

	private void readStream() throws IOException {
		readFully(block, 6);
		String sig = new String(block, 0, 6, StandardCharsets.US_ASCII);
		if (!sig.equals("GIF89a") && !sig.equals("GIF87a")) throw new IOException("not a GIF");
		// logical screen descriptor
		width = readShort();
		height = readShort();
		int packed = read();
		read();	// background colour index, not used: disposal clears to transparent
		read();	// pixel aspect ratio
		if (width == 0 || height == 0 || (long) width * height > MAX_PIXELS) {
			throw new IOException("bad screen size");
		}
		if ((packed & 0x80) != 0) globalTable = readTable(2 << (packed & 7));
		canvas = new int[width * height];

		while (!released) {
			int code = in.read();
			if (code == 0x2C) readImage();
			else if (code == 0x21) readExtension();
			// a missing trailer after complete frames is tolerated
			else if (code == 0x3B || (code == -1 && frameCount > 0)) return;
			else if (code != 0) throw new IOException("bad block " + code);
		}
	}

	private void readExtension() throws IOException {
		int label = read();
		int n = readBlock();
		if (label == 0xF9 && n >= 4) {
			// graphic control: disposal, delay in 1/100 s, transparent index
			disposal = (block[0] >> 2) & 7;
			delay = ((block[1] & 0xFF) | (block[2] & 0xFF) << 8) * 10;
			transIndex = (block[0] & 1) != 0 ? block[3] & 0xFF : -1;
		}
		boolean loop = false;
		if (label == 0xFF && n == 11) {
			String app = new String(block, 0, 11, StandardCharsets.US_ASCII);
			loop = app.equals("NETSCAPE2.0") || app.equals("ANIMEXTS1.0");
		}
		// skip the remaining sub-blocks; sub-block 1 of the application extension is the loop count
		while (n > 0) {
			n = readBlock();
			if (loop && n >= 3 && block[0] == 1) loopMode = 1;
		}
	}

	private void readImage() throws IOException {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = read();
		int[] table = (packed & 0x80) != 0 ? readTable(2 << (packed & 7)) : globalTable;
		if (table == null) throw new IOException("no colour table");
		if ((long) iw * ih > MAX_PIXELS) throw new IOException("bad image size");
		boolean interlaced = (packed & 0x40) != 0;

		byte[] pixels = new byte[iw * ih];
		int filled = decodeLzw(pixels);
		int[] saved = disposal == 3 ? canvas.clone() : null;

		// Rows come in stream order. Interlaced passes start at rows 0, 4, 2, 1 with steps 8, 8, 4, 2.
		int pass = 0;
		int row = 0;
		int step = interlaced ? 8 : 1;
		for (int i = 0; i < ih && i * iw < filled; i++) {
			int y = iy + row;
			if (y < height) {
				int src = i * iw;
				int end = Math.min(Math.min(iw, width - ix), filled - src);
				for (int x = 0; x < end; x++) {
					int idx = pixels[src + x] & 0xFF;
					if (idx != transIndex) canvas[y * width + ix + x] = idx < table.length ? table[idx] : 0;
				}
			}
			row += step;
			while (interlaced && row >= ih && pass < 3) {
				pass++;
				row = 8 >> pass;
				step = 16 >> pass;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
		if (released) return;
		GifFrame frame = new GifFrame(bitmap, delay > 0 ? delay : MIN_DELAY);
		if (lastFrame == null) firstFrame = frame;
		else lastFrame.next = frame;
		lastFrame = frame;
		currentFrame = frame;
		frameCount++;

		// disposal, applied before the next frame is drawn
		if (disposal == 2) {
			for (int y = iy; y < Math.min(iy + ih, height) && ix < width; y++) {
				Arrays.fill(canvas, y * width + ix, y * width + Math.min(ix + iw, width), 0);
			}
		}
		else if (saved != null) {
			canvas = saved;
		}
		delay = 0;
		transIndex = -1;
		disposal = 0;
		if (callback != null) callback.onDecodeResult(true, 1);
	}

	/** Decompresses one image's variable-length-code LZW data. Returns how many pixels were filled. */
	private int decodeLzw(byte[] pixels) throws IOException {
		int minSize = read();
		if (minSize < 1 || minSize > 11) throw new IOException("bad LZW code size");
		// gather the data sub-blocks first
		byte[] data = new byte[4096];
		int len = 0;
		int n;
		while ((n = readBlock()) > 0) {
			if (released) throw new IOException("released");
			if (len + n > data.length) data = Arrays.copyOf(data, data.length * 2);
			System.arraycopy(block, 0, data, len, n);
			len += n;
		}

		int clear = 1 << minSize;
		// each code is its prefix code plus one suffix byte
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] first = new byte[MAX_CODES];
		short[] length = new short[MAX_CODES];
		for (int c = 0; c < clear; c++) {
			suffix[c] = (byte) c;
			first[c] = (byte) c;
			length[c] = 1;
		}
		int size = minSize + 1;
		int avail = clear + 2;
		int old = -1;
		int datum = 0;
		int bits = 0;
		int pos = 0;
		int out = 0;
		while (out < pixels.length) {
			// codes are packed least significant bit first
			while (bits < size && pos < len) {
				datum |= (data[pos++] & 0xFF) << bits;
				bits += 8;
			}
			if (bits < size) break;
			int code = datum & ((1 << size) - 1);
			datum >>>= size;
			bits -= size;

			if (code == clear) {
				size = minSize + 1;
				avail = clear + 2;
				old = -1;
				continue;
			}
			if (code == clear + 1) break;
			if (old == -1) {
				// first code after a clear is a plain colour index
				if (code > clear) throw new IOException("bad LZW code");
				pixels[out++] = (byte) code;
			}
			else {
				if (code > avail) throw new IOException("bad LZW code");
				if (avail < MAX_CODES) {
					// code == avail is the case where the new string is old + first byte of old
					prefix[avail] = (short) old;
					suffix[avail] = code < avail ? first[code] : first[old];
					first[avail] = first[old];
					length[avail] = (short) (length[old] + 1);
					avail++;
				}
				// write the string backwards from its last byte
				int l = length[code];
				for (int j = l - 1, k = code; j >= 0; j--, k = prefix[k]) {
					if (out + j < pixels.length) pixels[out + j] = suffix[k];
				}
				out += l;
			}
			old = code;
			// codes grow by one bit once the next free entry no longer fits
			if (avail >= 1 << size && size < 12) size++;
		}
		// anything after the end code was read with the sub-blocks and is ignored
		return Math.min(out, pixels.length);
	}

	private int[] readTable(int n) throws IOException {
		byte[] rgb = new byte[n * 3];
		readFully(rgb, rgb.length);
		int[] table = new int[n];
		for (int i = 0; i < n; i++) {
			table[i] = 0xFF000000 | (rgb[i * 3] & 0xFF) << 16 | (rgb[i * 3 + 1] & 0xFF) << 8 | (rgb[i * 3 + 2] & 0xFF);
		}
		return table;
	}

	private int readBlock() throws IOException {
		int n = read();
		readFully(block, n);
		return n;
	}

	private void readFully(byte[] b, int n) throws IOException {
		for (int off = 0; off < n; ) {
			int r = in.read(b, off, n - off);
			if (r < 0) throw new EOFException();
			off += r;
		}
	}

	private int readShort() throws IOException {
		return read() | read() << 8;
	}

	private int read() throws IOException {
		int b = in.read();
		if (b < 0) throw new EOFException();
		return b;
	}
}
