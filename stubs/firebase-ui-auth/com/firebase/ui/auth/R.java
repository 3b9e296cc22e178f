// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, which needs Firebase Auth and is not
// to be had here): only the members the app calls.
// Its resources stand in the app's resources (values/fui_signin.xml, anim/fui_*, layout/fui_*).
package com.firebase.ui.auth;

public final class R {
    public static final class anim {
        public static final int fui_slide_in_right = com.daltavex.video_public.R.anim.fui_slide_in_right;
        public static final int fui_slide_out_left = com.daltavex.video_public.R.anim.fui_slide_out_left;
    }

    public static final class id {
        public static final int invisible_frame = com.daltavex.video_public.R.id.invisible_frame;
        public static final int fui_phone_number = com.daltavex.video_public.R.id.fui_phone_number;
        public static final int fui_send_code = com.daltavex.video_public.R.id.fui_send_code;
        public static final int fui_code = com.daltavex.video_public.R.id.fui_code;
        public static final int fui_verify = com.daltavex.video_public.R.id.fui_verify;
        public static final int fui_error = com.daltavex.video_public.R.id.fui_error;
    }

    public static final class layout {
        public static final int fui_activity_invisible = com.daltavex.video_public.R.layout.fui_activity_invisible;
        public static final int fui_phone_sign_in = com.daltavex.video_public.R.layout.fui_phone_sign_in;
    }

    public static final class style {
        public static final int FirebaseUI = com.daltavex.video_public.R.style.FirebaseUI;
    }
}
