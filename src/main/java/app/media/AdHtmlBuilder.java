/*
 * Builds a standalone HTML page that shows an ad image as a full-screen background. It can add up
 * to three 2 by 2 px fixed tracking-pixel backgrounds, and adds a click hook that posts to a
 * window.android object when one exists. Callers fill the nested Builder through its setters, and
 * build() passes all seven values to the outer constructor and returns getHtml(). getHtml() writes
 * the head, a style block and then the body, and adds each optional piece only when its value is
 * non-empty. URLs go through cssString before they are placed inside CSS url("..."), and the title
 * is HTML-encoded. Every value is optional, so an empty Builder still yields a valid page that
 * shows only the plain background colour.
 */
package app.media;

import android.text.TextUtils;

public class AdHtmlBuilder {

    public static class Builder {
        /**
         * Each field stays null until its setter runs. getHtml tests every value with
         * TextUtils.isEmpty, so it treats null and the empty string the same way.
         */
        private String title, imageUrl, pixelUrl, pixelUrl2, pixelUrl3, trackingUrl, extraHtml;

        public Builder() {

        }

        /**
         * Each setter returns this so that calls can be chained. Calling the same setter twice
         * keeps only the last value.
         */
        public Builder setExtraHtml(String extraHtml) {
            this.extraHtml = extraHtml;
            return this;
        }

        public Builder setTrackingUrl(String trackingUrl) {
            this.trackingUrl = trackingUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPixelUrl(String pixelUrl) {
            this.pixelUrl = pixelUrl;
            return this;
        }

        public Builder setPixelUrl2(String pixelUrl2) {
            this.pixelUrl2 = pixelUrl2;
            return this;
        }

        public Builder setPixelUrl3(String pixelUrl3) {
            this.pixelUrl3 = pixelUrl3;
            return this;
        }

        /**
         * Can be called more than once. Each call builds a fresh AdHtmlBuilder from the current
         * values, so a setter called afterwards only changes later results.
         */
        public String build() {
            AdHtmlBuilder builder = new AdHtmlBuilder(title, imageUrl, pixelUrl, pixelUrl2, pixelUrl3, trackingUrl, extraHtml);
            return builder.getHtml();
        }
    }

    private String title, imageUrl, pixelUrl, pixelUrl2, pixelUrl3, trackingUrl, extraHtml;

    /**
     * Takes the values by position, in the order that Builder passes them. All seven are Strings,
     * so swapped arguments still compile and silently put a URL in the wrong slot.
     */
    public AdHtmlBuilder(String title, String imageUrl, String pixelUrl, String pixelUrl2, String pixelUrl3, String trackingUrl, String extraHtml) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.pixelUrl = pixelUrl;
        this.pixelUrl2 = pixelUrl2;
        this.pixelUrl3 = pixelUrl3;
        this.trackingUrl = trackingUrl;
        this.extraHtml = extraHtml;
    }

    /**
     * Escapes a value for use inside a double-quoted CSS string. Quotes, backslash, angle brackets
     * and control characters each become a backslash, their hex code and a space; CSS treats that
     * space as the end of the escape. For example, a"b becomes a\22 b, and a tab becomes \9
     * followed by a space. The value must not be null, and the isEmpty check before every call
     * ensures this.
     */
    private static String cssString(String value) {
        // The input length is only the starting capacity. Escapes make the output longer, and the
        // StringBuilder grows as needed.
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Angle brackets are escaped as well, so an escaped value can never contain a literal
            // closing style tag. 0x7f is the DEL control character.
            if (c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c < 0x20 || c == 0x7f) {
                out.append('\\').append(Integer.toHexString(c)).append(' ');
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * True when at least one pixel URL is non-empty. getHtml checks it before writing the pixel
     * CSS and again before writing the pixel divs; the per-URL checks inside decide which pixels
     * appear.
     */
    private boolean hasPixels() {
        return !TextUtils.isEmpty(pixelUrl) || !TextUtils.isEmpty(pixelUrl2) || !TextUtils.isEmpty(pixelUrl3);
    }


    /**
     * Appends in document order: head metadata, the optional title, style rules, body content, the
     * optional script and the closing tags. Each CSS class that depends on a URL has a matching
     * element written later under the same condition, so classes and elements stay paired.
     */
    private String getHtml() {
        StringBuilder html = new StringBuilder();
        html.append(
            "<!DOCTYPE html>\n" +
            "\n" +
            "                <html lang=\"en\">\n" +
            "                <head>\n" +
            "                <meta charset=\"UTF-8\">\n" +
            "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
            "                <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n"
        );
        if(!TextUtils.isEmpty(title)) {
            // htmlEncode escapes markup characters, so a title that contains < or & is shown as
            // text.
            html.append("<title>").append(TextUtils.htmlEncode(title)).append("</title>\n");
        }
        // The universal rule turns off text selection, the long-press callout and the tap
        // highlight on every element, so touching the ad gives no visual selection feedback.
        html.append(
                    "<style>\n" +
                    "        * {\n" +
                    "            -webkit-touch-callout: none;\n" +
                    "            -webkit-user-select: none;\n" +
                    "            -khtml-user-select: none;\n" +
                    "            -moz-user-select: none;\n" +
                    "            -ms-user-select: none;\n" +
                    "            user-select: none;\n" +
                    "            -webkit-tap-highlight-color: rgba(0, 0, 0, 0);\n" +
                    "            -khtml-tap-highlight-color: rgba(0, 0, 0, 0);\n" +
                    "            -moz-tap-highlight-color: rgba(0, 0, 0, 0);\n" +
                    "            -ms-tap-highlight-color: rgba(0, 0, 0, 0);\n" +
                    "            tap-highlight-color: rgba(0, 0, 0, 0);\n" +
                    "            outline: 0;\n" +
                    "            font-family: 'Helvetica', 'Roboto', sans-serif;\n" +
                    "        }\n"
        );

        if(hasPixels()) {
            if(!TextUtils.isEmpty(pixelUrl)) {
                // Each pixel is a fixed element whose background image is its URL, so rendering
                // the page loads that image. The three blocks differ only in class name and URL.
                html.append(
                        ".pixel {\n" +
                                "            position: fixed;\n" +
                                "            background-size: contain;\n" +
                                "            height: 2px;\n" +
                                "            width: 2px;\n" +
                                "            background-repeat: no-repeat;\n" +
                                "            background-image: url(\"").append(cssString(pixelUrl)).append("\");\n" +
                                "        }\n"
                );
            }
            if(!TextUtils.isEmpty(pixelUrl2)) {
                html.append(
                        ".pixel_2 {\n" +
                                "            position: fixed;\n" +
                                "            background-size: contain;\n" +
                                "            height: 2px;\n" +
                                "            width: 2px;\n" +
                                "            background-repeat: no-repeat;\n" +
                                "            background-image: url(\"").append(cssString(pixelUrl2)).append("\");\n" +
                                "        }\n"
                );
            }
            if(!TextUtils.isEmpty(pixelUrl3)) {
                html.append(
                        ".pixel_3 {\n" +
                                "            position: fixed;\n" +
                                "            background-size: contain;\n" +
                                "            height: 2px;\n" +
                                "            width: 2px;\n" +
                                "            background-repeat: no-repeat;\n" +
                                "            background-image: url(\"").append(cssString(pixelUrl3)).append("\");\n" +
                                "        }\n" +
                                "        \n"
                );
            }
        }
        // .img sets only the image. Its sizing comes from the cover class, which the ad span also
        // carries.
        if(!TextUtils.isEmpty(imageUrl)) {
            html.append(".img {\n" +
                    "            background-image: url(\"" + cssString(imageUrl) + "\");\n" +
                    "        }\n");
        }
        // The four layout classes differ in background-size: fixed_width fits the width and
        // centres vertically, fixed_height fits the height and centres horizontally, cover fills
        // and crops, and stretch fills both axes. The rule for a and span makes both fixed and
        // full-size, so the ad span covers the whole viewport.
        html.append(
                ".fixed_width{\n" +
                "            position: fixed;\n" +
                "            margin: 0 auto;\n" +
                "            background-size: 100% auto;\n" +
                "            background-position-y: 50%;\n" +
                "            background-position-x: 0%;\n" +
                "            width: 100%;\n" +
                "            height: 100%;\n" +
                "            background-repeat: no-repeat;\n" +
                "            text-align: center;\n" +
                "        }\n" +
                "        .fixed_height{\n" +
                "            position: fixed;\n" +
                "            margin: 0 auto;\n" +
                "            background-size: auto 100%;\n" +
                "            background-position-x: 50%;\n" +
                "            background-position-y: 0%;\n" +
                "            width: 100%;\n" +
                "            height: 100%;\n" +
                "            background-repeat: no-repeat;\n" +
                "            text-align: center;\n" +
                "        }\n" +
                "        .cover{\n" +
                "            position: fixed;\n" +
                "            margin: 0 auto;\n" +
                "            background-size: cover;\n" +
                "            background-position: center;\n" +
                "            width: 100%;\n" +
                "            height: 100%;\n" +
                "            background-repeat: no-repeat;\n" +
                "            text-align: center;\n" +
                "        }\n" +
                "        .stretch{\n" +
                "            position: fixed;\n" +
                "            margin: 0 auto;\n" +
                "            background-size: 100% 100%;\n" +
                "            background-position: center;\n" +
                "            width: 100%;\n" +
                "            height: 100%;\n" +
                "            background-repeat: no-repeat;\n" +
                "            text-align: center;\n" +
                "        }\n" +
                "        \n" +
                "        html, body { margin: 0; padding: 0; width: 100%; height: 100%; background: #f1f2f3;}\n" +
                "        a ,span{ position:fixed; display: block; width: 100%; height: 100%; }\n" +
                "    \n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n"
        );

        // Writes the pixel divs in the same order, and under the same conditions, as their CSS
        // classes.
        if(hasPixels()) {
            if(!TextUtils.isEmpty(pixelUrl)) {
                html.append("    <div class=\"pixel\" >&nbsp;</div>\n");
            }
            if(!TextUtils.isEmpty(pixelUrl2)) {
                html.append("    <div class=\"pixel_2\" >&nbsp;</div>\n");
            }
            if(!TextUtils.isEmpty(pixelUrl3)) {
                html.append("    <div class=\"pixel_3\" >&nbsp;</div>\n");
            }
        }

        // The anchor has no href, so a tap does not navigate by itself; it only runs trackClick.
        if(!TextUtils.isEmpty(imageUrl)) {
            html.append(
                "    <a id=\"ad\" target=\"_blank\" onclick=\"trackClick()\">\n" +
                "      <span id=\"imgContainer\" class=\"img cover\" style=\"\" alt=\"Ad\">&nbsp;</span>\n" +
                "    </a>\n\n"
            );
        }
        // extraHtml is inserted unescaped, after the ad and before the script, so it must already
        // be valid body markup.
        if(!TextUtils.isEmpty(extraHtml)) {
            html.append(extraHtml);
        }
        // The script and the anchor share the same condition, so trackClick exists exactly when
        // the anchor that calls it does.
        if(!TextUtils.isEmpty(imageUrl)) {
            // trackClick ignores clicks that come within 2000 ms of the last accepted one. For
            // taps at t, t+1500 and t+2500 ms, the first is accepted, the second is ignored and
            // the third is accepted. An accepted click posts a JSON string with an action_type
            // field to window.android when that object exists. Any exception is logged to the
            // console, and the function always returns true.
            html.append(
                "<script type=\"text/javascript\">\n\n" +
                "  var last_track_click = 0;\n" +
                "  function trackClick() {\n" +
                "    if ( Date.now() - last_track_click < 2000 ) return true;\n" +
                "    last_track_click = Date.now();\n" +
                "    try{\n" +
                "      if( typeof(window.android)!=\"undefined\" ) {\n" +
                "        window.android.postMessage(JSON.stringify({action_type: \"" + "dfp_ad_clicked" + "\"})); \n" +
                "      }\n" +
                "    }catch(e){\n" +
                "      console.log(new Date(),e);\n" +
                "    }\n" +
                "    \n" +
                "    return true;\n" +
                "  }\n\n" +
                "</script>\n"
            );
        }
        html.append(
                "</body>\n" +
                "</html>"
        );
        return html.toString();
    }
}
