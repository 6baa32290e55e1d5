/*
 * Shows one ad media file at full size, either as a still in an ImageView or as an animated GIF in
 * a GifImageView. Both children are laid out with the same rectangle, and loadMedia picks which
 * one is visible from the format id. Before a GIF load starts a new decoder, it releases the
 * decoder that is already attached, so only one decoder feeds the view at a time.
 */
package com.lanrivex.adscast.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrivex.adscast.utils.DeviceIdentity;
import com.lanrivex.adscast.view.gif.DecodeMode;
import com.lanrivex.adscast.view.gif.GifDecoder;
import com.lanrivex.adscast.view.gif.GifImageView;

import java.io.FileInputStream;

public final class MediaView extends ViewGroup {
    public ImageView imageView;
    private GifImageView gifView;
    
    public MediaView(Context context) {
        super(context);
        this.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        imageView = new ImageView(context);
        
        gifView = new GifImageView(context);
        int width = DeviceIdentity.getInstance().getScreenWidth();
        int height = DeviceIdentity.getInstance().getScreenHeight();
        // The screen size is used only when both sides are positive; otherwise this code leaves
        // destRect unset.
        if (width > 0 && height > 0) {
            gifView.drawMode = width;
            gifView.destRect = new Rect();
            gifView.destRect.left = 0;
            gifView.destRect.top = 0;
            gifView.destRect.right = width;
            gifView.destRect.bottom = height;
        }
        if (gifView.decoder == null) {
            gifView.decodeMode = DecodeMode.COVER;
        }
        this.addView(imageView);
        this.addView(gifView);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        gifView.layout(l, t, r, b);
        imageView.layout(l, t, r, b);
    }

    public final void loadMedia(String filename, int formatId) {
        // A null path loads nothing and leaves both views as they were.
        if (filename == null) return;

        switch (formatId) {
            // Format ids 0, 2, 3 and 5 are decoded as stills and 4 as a GIF; any other id changes
            // nothing.
            case 0:
            case 2:
            case 3:
            case 5:
            {
                gifView.setVisibility(INVISIBLE);
                imageView.setVisibility(VISIBLE);
                if (filename != null) {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(filename));
                }
            }
                break;
            case 4:
            {
                imageView.setVisibility(INVISIBLE);
                try {
                    // The stream opens before the GIF view is shown, so a missing file throws at
                    // this point, leaving the image view hidden and the GIF view as it was.
                    FileInputStream fis = new FileInputStream(filename);
                    gifView.setVisibility(VISIBLE);
                    if (gifView.decoder != null) {
                        gifView.decoder.release();
                        gifView.decoder = null;
                    }
                    gifView.decoder = new GifDecoder(fis, gifView);
                    gifView.decoder.start();
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
                break;
        }
    }
}
