/*
 * Makes a run of text clickable. A tap opens the in-app web view route with the stored URL and
 * title, and drawing tints the text with the given hex color.
 */
package com.ks.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;

public class LinkSpan extends ClickableSpan {
    private String url;
    private String title;
    private String colorHex;

    public LinkSpan(String url, String title, String colorHex) {
        this.url = url;
        this.title = title;
        this.colorHex = colorHex;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        // Routes to the web view path with the URL and title in a Bundle, using the tapped
        // widget's context.
        Router.getInstance().route(RouteRequest.builder()
                .setContext(widget.getContext())
                .setPath("/base/webView")
                .setBundle(bundle)
                .build()
        );
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        try {
            // Color.parseColor throws on a null or malformed string, so the catch leaves the paint
            // color unchanged instead of failing the draw.
            ds.setColor(Color.parseColor(colorHex));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
