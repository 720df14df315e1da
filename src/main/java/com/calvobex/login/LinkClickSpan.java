/*
 * A clickable text span that paints its text in the given hex color. When tapped, it routes to
 * "/base/webView" with the url and title passed in a Bundle.
 */
package com.calvobex.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvobex.base.router.Router;
import com.calvobex.base.router.RouteRequest;

public class LinkClickSpan extends ClickableSpan {
    private String title;
    private String url;
    private String colorHex;

    public LinkClickSpan(String url, String title, String colorHex) {
        this.url = url;
        this.title = title;
        this.colorHex = colorHex;
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        Router.getInstance().route(RouteRequest.builder().context(view.getContext()).path("/base/webView").bundle(bundle).build());
    }

    public void updateDrawState(TextPaint textPaint) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without a leading "#".
        textPaint.setColor(Color.parseColor(colorHex));
    }
}
