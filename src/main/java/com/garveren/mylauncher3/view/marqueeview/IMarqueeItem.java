package com.garveren.mylauncher3.view.marqueeview;

/**
 * Supplies the text shown for one marquee entry; implementers return the display content.
 */
public interface IMarqueeItem {

    /**
     * marquee Item内容
     * @return Item内容
     */
    CharSequence marqueeMessage();
}
