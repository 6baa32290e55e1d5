/*
 * Shows a GIF from a GifDecoder. Decode callbacks decide, per decodeMode, whether to show the
 * newest decoded frame or to start a FrameDecodeThread that cycles frames; both paths post an
 * empty message to frameHandler. The frame, running and busy fields are shared with that thread,
 * which writes frame while onDraw reads it.
 */
package com.lanrivex.adscast.view.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

public final class GifImageView extends View implements DecodeCallback {
	public GifDecoder decoder = null;
	Bitmap frame = null;
	boolean running = true;
	boolean  busy = false;
	public int drawMode = -1;		//自适应图片大小
	public Rect destRect = null;
	private FrameDecodeThread frameThread = null;
	public DecodeMode decodeMode = DecodeMode.SYNC_DECODER;
	
	public GifImageView(Context context) {
		super(context);
	}
		
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (decoder == null) return;
		// 如果不存在，就取第一帧
		if (frame == null) frame = decoder.getImage();
		
		// Early in decoding both the cached frame and the decoder image may be missing; then
		// nothing is drawn.
		if (frame == null) return;

		int sc = canvas.getSaveCount();
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		
		// Mode -1 draws at natural size at the padding offset; any other mode scales the whole
		// bitmap into destRect, which is also shifted by the padding.
		if(drawMode==-1){
			canvas.drawBitmap(frame, 0, 0, null);
		}else{
			canvas.drawBitmap(frame, null, destRect, null);
		}
		
		canvas.restoreToCount(sc);
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int pleft   = getPaddingLeft();
		int pright  = getPaddingRight();
		int ptop    = getPaddingTop();
		int pbottom = getPaddingBottom();

		int widthSize;
		int heightSize;
		
		int w;					// 组件宽度							
		int h;					// 组件高度						
		
		// 获取内容尺寸
		if (decoder == null) {
			widthSize  = 1;
			heightSize = 1;
		}
		else {
			widthSize  = decoder.width;
			heightSize = decoder.height;
		}
		
		//  考虑到内边距
		w = widthSize  +  (pleft + pright);
		h = heightSize + (ptop + pbottom);
		
		//---- 根据模式返回
		w = Math.max(w, getSuggestedMinimumWidth());
		h = Math.max(h, getSuggestedMinimumHeight());

		w = resolveSize(w, widthMeasureSpec);
		h = resolveSize(h, heightMeasureSpec);
		//---- 设置高度和宽度
		setMeasuredDimension(w, h);
	}

	// 解码结束回调
	@Override
	public final void onDecodeResult(boolean success, int frameState) {
		// Callbacks with success false are ignored.
		if(success){
			if (decoder == null) {
				Log.e("gif", "parse error");
				return;
			}
			switch(decodeMode) {
			case WAIT_FINISH:
				// 等待一张图片解码完毕就显示
				if (frameState == -1) {
					// A GIF with one frame needs no animation thread; one message suffices.
					if(decoder.getFrameCount() > 1) {
						FrameDecodeThread frameThread = new FrameDecodeThread(this);
						frameThread.start();
					}
					else{
						sendFrameMessage();
					}
				}
				break;
			case COVER:
				if(frameState == 1){
					// 新图片解码完毕
					frame = decoder.getImage();
					// 发送消息给主线程
					sendFrameMessage();
				}
				else if (frameState == -1) {
					// 所有图片解码完毕
					if(decoder.getFrameCount() > 1) {
						// The frameThread check keeps COVER to one animation thread however often
						// completion is reported.
						if (frameThread == null) {
							frameThread = new FrameDecodeThread(this);
							frameThread.start();
						}
					}
					else{
						sendFrameMessage();
					}
				}
				break;
			case SYNC_DECODER:
				if(frameState == 1){
					// 新图片解码完毕
					frame = decoder.getImage();
					// 发送消息给主线程
					sendFrameMessage();
				}
				else if (frameState == -1) {
					// 所有图片解码完毕
					sendFrameMessage();
				}
				else{
					// Any state other than 1 or -1 starts the single animation thread here.
					if (frameThread == null) {
						frameThread = new FrameDecodeThread(this);
						frameThread.start();
					}
				}
				break;
			}
			
			
		}
	}
	
	/**
	 * Posts an empty message to frameHandler; nothing is sent while it is null.
	 */
	private void sendFrameMessage() {
		if (frameHandler != null) {
			Message msg = frameHandler.obtainMessage();
			frameHandler.sendMessage(msg);
		}
	}
	
	Handler frameHandler = new FrameHandler(this);
}
