/*
 * Loads a three-frame GIF into a MediaView and checks both playback and decoding: the loop samples
 * the GifImageView's current frame until three distinct bitmaps have been seen or ten seconds
 * pass, then stops playback, and the decoder's frames are checked for delay and colour.
 */
package com.lanrivex.adscast.view.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lanrivex.adscast.TestSupport;
import com.lanrivex.adscast.view.MediaView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifPlaybackTest {

	@Test
	public void animatedGifIsDecodedWithItsDelaysAndPlayed() throws Exception {
		MediaView media = new MediaView(TestSupport.newProcess());
		media.loadMedia("stubs/data/files/full101.gif", 4);
		GifImageView view = (GifImageView) media.getChildAt(1);
		// no looper is run here: under Robolectric the playback thread does not really sleep
		Set<Bitmap> shown = new HashSet<Bitmap>();
		long end = System.currentTimeMillis() + 10000;
		try {
			while (shown.size() < 3 && System.currentTimeMillis() < end) {
				if (view.frame != null)
					shown.add(view.frame);
				Thread.sleep(1);
			}
		} finally {
			// Clearing running in finally stops the playback thread even when the wait times out.
			view.running = false;
		}
		GifDecoder decoder = view.decoder;
		assertEquals(3, decoder.getFrameCount());
		assertEquals(8, decoder.width);
		GifFrame frame = decoder.firstFrame;
		int[] colours = { Color.RED, Color.GREEN, Color.BLUE };
		// Frame i lasts 100 times i+1 milliseconds, so 100, 200 and 300, and its pixel at (4, 3)
		// is red, green, then blue.
		for (int i = 0; i < 3; i++, frame = frame.next) {
			assertEquals(100 * (i + 1), frame.duration);
			assertEquals(colours[i], frame.bitmap.getPixel(4, 3));
		}
		assertTrue("frames shown: " + shown.size(), shown.size() == 3);
	}
}
