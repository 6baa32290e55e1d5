/*
 * Action button strip used by AdsMaxView. setVo turns an ad's fields into the list of buttons to
 * show, setOrientation places the strip along the bottom or the left edge, and buildLayout then
 * creates the button row, the focus marker and a hidden marker for slide animations. Buttons sit
 * 45 pixels apart, and indexToOffset and offsetToIndex convert between a button index and a pixel
 * offset. Touch handling moves the focus through moveFocus, and dispatchAction sends the chosen
 * key to the handler from setEventHandler, which must be set first.
 */
package com.lanrivex.adscast.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanrivex.adscast.MyAdkResourceManager;
import com.lanrivex.adscast.model.vo.AdStatisticsVo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Strip of action buttons with a focus marker. HORIZONTAL runs along the bottom and VERTICAL runs
 * down the left side. Touch drags move the marker, and a second marker slides between buttons during
 * animations.
 */
public class RelatedBtnGroup extends RelativeLayout {
    /**
     * The order is fixed: collectAvailableKeys keeps it, so a button's index in the strip is its
     * rank among the names that have an action.
     */
    private static String[] BUTTON_NAMES = { "SAVE", "WALL", "PHONE", "SMS", "WEB", "MAP", "EMAIL", "BUY", "FEEDBACK" };

    boolean dragging = false;
    int currentIndex = 0;
    int targetIndex = INVISIBLE;
    private int orientation;
    /**
     * Marker drawn over the current button, showing that button's icon.
     */
    ImageView focusImage;
    /**
     * Second marker, kept hidden until an animation slides it between buttons.
     */
    ImageView animatedFocusImage;
    /**
     * Keys from BUTTON_NAMES that have an action for the current ad, in array order; null until
     * setVo runs.
     */
    ArrayList visibleKeys;
    private LinearLayout buttonRow;
    /**
     * Maps each key to the ImageView for its button, built once in the constructor and reused by
     * every buildLayout.
     */
    private HashMap buttonIcons;
    /**
     * Maps each key to its action data: true for SAVE and WALL, the ad's value for most others,
     * and a latitude and longitude float pair for MAP.
     */
    private HashMap actionMap;
    /**
     * Layout params last applied to focusImage; updateFocusLayout and moveFocus both replace them.
     */
    RelativeLayout.LayoutParams focusParams;
    /**
     * Receives message 514 from dispatchAction, so it must be set before any action is dispatched.
     */
    Handler eventHandler;
    private OnTouchListener verticalTouchListener = new VerticalTouchListener(this);
    private OnTouchListener horizontalTouchListener = new HorizontalTouchListener(this);
    Animation.AnimationListener animationListener = new GroupAnimationListener(this);

    public void setEventHandler(Handler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Only VERTICAL and HORIZONTAL change the layout. The strip is 50 pixels thick either way and
     * gets the touch listener for its axis, while any other value is stored but leaves the params
     * and the listener unchanged.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        switch(orientation) {
            case LinearLayout.VERTICAL:
                // A column 50 pixels wide and full height, held at the left edge.
                LayoutParams params = new RelativeLayout.LayoutParams(50, LayoutParams.FILL_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setLayoutParams(params);
                this.setOnTouchListener(verticalTouchListener);
                break;
            case LinearLayout.HORIZONTAL:
                // A row 50 pixels tall and full width, held at the bottom edge.
                params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 50);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setLayoutParams(params);
                this.setOnTouchListener(horizontalTouchListener);
                break;
        }
    }
    /*
     * VO->buttons
     */

    public void setVo(AdStatisticsVo vo) {
        // A new map on each call drops the previous ad's buttons. SAVE and WALL are added
        // unconditionally, and EMAIL gets no entry here, so its button never shows.
        actionMap = new HashMap();
        actionMap.put(BUTTON_NAMES[0], true);
        actionMap.put(BUTTON_NAMES[1], true);
        if (vo.phone != null) actionMap.put(BUTTON_NAMES[2], vo.phone);
        if (vo.sms != null) actionMap.put(BUTTON_NAMES[3], vo.sms);
        if (vo.web != null) actionMap.put(BUTTON_NAMES[4], vo.web);
        // Float.MAX_VALUE in either coordinate means no MAP button; both must be set for MAP to be
        // added.
        if (vo.latitude != Float.MAX_VALUE && vo.longitude != Float.MAX_VALUE) actionMap.put(BUTTON_NAMES[5], new float[] { vo.latitude, vo.longitude });
        if (vo.buy != null) actionMap.put(BUTTON_NAMES[7], vo.buy);
        if (vo.feedback != null) actionMap.put(BUTTON_NAMES[8], vo.feedback);

        collectAvailableKeys(actionMap);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * 0x88000000 is black at about half alpha. All nine icon views are created up front, so
     * buildLayout only has to choose among them.
     */
    public RelatedBtnGroup(Context context) {
        super(context);
        setBackgroundColor(0x88000000);
        buttonIcons = new HashMap();

        ImageView saveView = new ImageView(getContext());
        saveView.setImageBitmap(MyAdkResourceManager.getInstance().getSaveIcon());
        buttonIcons.put(BUTTON_NAMES[0], saveView);

        ImageView wallView = new ImageView(getContext());
        wallView.setImageBitmap(MyAdkResourceManager.getInstance().getBackgroundIcon());
        buttonIcons.put(BUTTON_NAMES[1], wallView);

        ImageView phoneView = new ImageView(getContext());
        phoneView.setImageBitmap(MyAdkResourceManager.getInstance().getPhoneIcon());
        buttonIcons.put(BUTTON_NAMES[2], phoneView);

        ImageView smsView = new ImageView(getContext());
        smsView.setImageBitmap(MyAdkResourceManager.getInstance().getSmsIcon());
        buttonIcons.put(BUTTON_NAMES[3], smsView);

        ImageView webView = new ImageView(getContext());
        webView.setImageBitmap(MyAdkResourceManager.getInstance().getWebIcon());
        buttonIcons.put(BUTTON_NAMES[4], webView);

        ImageView mapView = new ImageView(getContext());
        mapView.setImageBitmap(MyAdkResourceManager.getInstance().getLbsIcon());
        buttonIcons.put(BUTTON_NAMES[5], mapView);

        ImageView emailView = new ImageView(getContext());
        emailView.setImageBitmap(MyAdkResourceManager.getInstance().getEmailIcon());
        buttonIcons.put(BUTTON_NAMES[6], emailView);

        ImageView buyView = new ImageView(getContext());
        buyView.setImageBitmap(MyAdkResourceManager.getInstance().getBuyIcon());
        buttonIcons.put(BUTTON_NAMES[7], buyView);

        ImageView feedbackView = new ImageView(getContext());
        feedbackView.setImageBitmap(MyAdkResourceManager.getInstance().getFeedbackIcon());
        buttonIcons.put(BUTTON_NAMES[8], feedbackView);
    }

    /**
     * Rebuilds every child from scratch, so it can run again after setVo or setOrientation. It
     * needs setVo first because it reads visibleKeys, and currentIndex must be below
     * visibleKeys.size() or the icon lookup fails.
     */
    public final void buildLayout() {
        removeAllViews();
        int orientation = this.orientation;
        // add button row
        buttonRow = new LinearLayout(getContext());
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        buttonRow.setLayoutParams(params);
        if (orientation == LinearLayout.HORIZONTAL) {
            buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            // This 20 pixel leading padding is the same 20 that indexToOffset and offsetToIndex
            // add and subtract.
            buttonRow.setPadding(20, 0, 0, 0);
            buttonRow.setGravity(Gravity.CENTER_VERTICAL);
        } else if (orientation == LinearLayout.VERTICAL) {
            buttonRow.setOrientation(LinearLayout.VERTICAL);
            buttonRow.setPadding(0, 20, 0, 0);
            buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        ImageView view;
        LinearLayout.LayoutParams buttonParams;
        for (int i = 0; i < visibleKeys.size(); i++) {
            view = (ImageView) buttonIcons.get(visibleKeys.get(i));

            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setEnabled(false);
            view.setClickable(false);
            buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            // Each button is 30 pixels with a 15 pixel gap after it, which gives the 45 pixel
            // spacing that indexToOffset relies on.
            buttonParams.width = 30;
            buttonParams.height = 30;
            if (orientation == LinearLayout.VERTICAL) {
                buttonParams.setMargins(0, 0, 0, 15);
            } else if (orientation == LinearLayout.HORIZONTAL) {
                buttonParams.setMargins(0, 10, 15, 10);
            }
            view.setLayoutParams(buttonParams);

            // The icon views are reused across rebuilds and may still sit in the old row, and a
            // view cannot be added to a second parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            buttonRow.addView(view);
        }
        this.addView(buttonRow);

        focusImage = new ImageView(getContext());
        focusImage.setBackgroundDrawable(new BitmapDrawable(MyAdkResourceManager.loadImage("img_focusgray.png")));
        focusImage.setEnabled(false);
        // Measured at 50 by 50 to match the 50 pixel params that updateFocusLayout gives it.
        focusImage.measure(MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        focusImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        focusImage.setPadding(10, 10, 10, 10);
        focusImage.setImageBitmap(iconForKey((String) visibleKeys.get(currentIndex)));

        focusImage.setEnabled(false);
        focusImage.setClickable(false);

        // Positions the marker at currentIndex; it is added after the row, so it draws on top of
        // the buttons.
        updateFocusLayout(this.getOrientation());

        addView(focusImage);

        animatedFocusImage = new ImageView(getContext());
        animatedFocusImage.setBackgroundDrawable(new BitmapDrawable(MyAdkResourceManager.loadImage("img_focusgray.png")));
        animatedFocusImage.setEnabled(false);
        animatedFocusImage.measure(MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        animatedFocusImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        animatedFocusImage.setPadding(10, 10, 10, 10);

        animatedFocusImage.setEnabled(false);
        animatedFocusImage.setClickable(false);
        // Starts hidden, and the animate methods make it visible.
        animatedFocusImage.setVisibility(INVISIBLE);
        // No position rules, so it sits at the top-left corner and only the animation offsets move
        // it.
        params = new RelativeLayout.LayoutParams(50, 50);
        addView(animatedFocusImage, params);
    }

    /**
     * Walks BUTTON_NAMES in order and skips keys mapped to null, so visibleKeys keeps the fixed
     * order.
     */
    private void collectAvailableKeys(HashMap map) {
        visibleKeys = new ArrayList();
        for (int i = 0; i < BUTTON_NAMES.length; i++) {
            String key = BUTTON_NAMES[i];
            if (map.get(key) != null) {
                visibleKeys.add(key);
            }
        }
    }

    // adjust offset to align the buttons with the focus image
    static int indexToOffset(int index) {
        // Equals index * 45 + 10: the 20 pixel padding, minus 10 so that the 50 pixel marker is
        // centred on a 30 pixel button. For example, index 2 gives 90 + 20 - 10 = 100.
        int result = index * 45;
        result += 20;
        result = result - 10;
        return result;
    }

    int offsetToIndex(float offset) {
        // Inverts the button start. For example, offset 120 gives round(100 / 45) = round(2.22) =
        // 2. The result is clamped to the key range, so an empty visibleKeys yields -1.
        int result = Math.round((offset - 20) / 45f);
        if (result < 0) {
            result = 0;
        } else if (result >= visibleKeys.size()) {
            result = visibleKeys.size() - 1;
        }
        return result;
    }

    final void updateFocusLayout(int orientation) {
        // New params on each call, so rules from an earlier orientation do not carry over; any
        // other orientation leaves the marker with no margin or rule.
        this.focusParams = new RelativeLayout.LayoutParams(50, 50);
        if (orientation == LinearLayout.HORIZONTAL) {
            this.focusParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.focusParams.setMargins(indexToOffset(currentIndex), 0, 0, 0);
        } else if (orientation == LinearLayout.VERTICAL) {
            this.focusParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.focusParams.setMargins(0, indexToOffset(currentIndex), 0, 0);
        }
        this.focusImage.setLayoutParams(this.focusParams);
    }

    static Bitmap iconForKey(String key) {
        Bitmap result = null;
        // Keys are matched by reference. The ones taken from BUTTON_NAMES match because equal
        // string literals share one object, and an unmatched key returns null.
        if (key == "SAVE") {
            result = MyAdkResourceManager.getInstance().getSaveIcon();
        } else if (key == "WALL") {
            result = MyAdkResourceManager.getInstance().getBackgroundIcon();
        } else if (key == "PHONE") {
            result = MyAdkResourceManager.getInstance().getPhoneIcon();
        } else if (key == "SMS") {
            result = MyAdkResourceManager.getInstance().getSmsIcon();
        } else if (key == "WEB") {
            result = MyAdkResourceManager.getInstance().getWebIcon();
        } else if (key == "MAP") {
            result = MyAdkResourceManager.getInstance().getLbsIcon();
        } else if (key == "EMAIL") {
            result = MyAdkResourceManager.getInstance().getEmailIcon();
        } else if (key == "BUY") {
            result = MyAdkResourceManager.getInstance().getBuyIcon();
        } else if (key == "FEEDBACK") {
            result = MyAdkResourceManager.getInstance().getFeedbackIcon();
        }
        return result;
    }

    // slides the animated focus image vertically from one button to another
    void animateFocusVertically(int fromIndex, int toIndex) {
        animatedFocusImage.setVisibility(VISIBLE);
        int fromOffset = indexToOffset(fromIndex);
        int toOffset = indexToOffset(toIndex);
        // Only y moves, from the offset of fromIndex to that of toIndex, over 500 ms. The
        // interpolator pulls back before starting and overshoots before settling.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, fromOffset, Animation.ABSOLUTE, toOffset);
        animation.setInterpolator(new AnticipateOvershootInterpolator());
        animation.setDuration(500);
        // The shared animationListener receives this animation's start and end callbacks.
        animation.setAnimationListener(animationListener);
        animatedFocusImage.startAnimation(animation);
    }

    // moves the focus image to the touch position and selects the button under it
    void moveFocus(MotionEvent event, int orientation) {
        // For any other orientation the index stays 0, so the focus jumps to the first button, and
        // the previous focusParams are applied again.
        int index = 0;
        switch (orientation) {
            case LinearLayout.HORIZONTAL: {
                float x = event.getX();
                index = offsetToIndex(x);
                focusParams = new RelativeLayout.LayoutParams(50, 50);
                focusParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The marker follows the finger with its edge 30 pixels before the touch point,
                // while the index is snapped to a button. For example, x = 120 puts the marker at
                // 90 and selects index 2.
                focusParams.setMargins((int) x - 30, 0, 0, 0);
                break;
            }
            case LinearLayout.VERTICAL: {
                float y = event.getY();
                index = offsetToIndex(y);
                focusParams = new RelativeLayout.LayoutParams(50, 50);
                focusParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                focusParams.setMargins(0, (int) y - 30, 0, 0);
                break;
            }
        }
        focusImage.setLayoutParams(focusParams);
        // The icon is reset only when the index changes, not on every move event.
        if (index != currentIndex) {
            currentIndex = index;
            focusImage.setImageBitmap(iconForKey((String) visibleKeys.get(currentIndex)));
        }
    }

    // sends the key of the chosen button to the event handler
    void dispatchAction(int index) {
        // index must be valid in visibleKeys, and setEventHandler must have been called first.
        String key = (String) visibleKeys.get(index);
        Message message = new Message();
        // dispatchMessage runs the handler on the calling thread at once, instead of queueing the
        // message on its looper; obj carries the chosen key.
        message.what = 514;
        message.obj = key;
        eventHandler.dispatchMessage(message);
    }

    // slides the animated focus image horizontally from one button to another
    void animateFocusHorizontally(int fromIndex, int toIndex) {
        animatedFocusImage.setVisibility(VISIBLE);
        int fromOffset = indexToOffset(fromIndex);
        int toOffset = indexToOffset(toIndex);
        // Mirrors animateFocusVertically but moves only along x, with the same timing and
        // listener.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, fromOffset, Animation.ABSOLUTE, toOffset,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setInterpolator(new AnticipateOvershootInterpolator());
        animation.setDuration(500);
        animation.setAnimationListener(animationListener);
        animatedFocusImage.startAnimation(animation);
    }
}
