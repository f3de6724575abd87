package com.tx.ibusiness.core;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020092;
        public static final int no_info=0x7f0200f1;
        public static final int no_result=0x7f0200f2;
        public static final int no_wifi=0x7f0200f3;
        public static final int noresult=0x7f0200f4;
        public static final int shape_blue=0x7f020111;
    }
    public static final class id {
        public static final int txt=0x7f0901c0;
        public static final int scrollView1=0x7f0901f9;
        public static final int flowlayout=0x7f0901fa;
        public static final int layoutEmpty=0x7f0901de;
        public static final int imageViewEmpty=0x7f0901df;
        public static final int textEmpty=0x7f0901e0;
        public static final int textEmpty2=0x7f0901e1;
        public static final int btn_click=0x7f0901e2;
        public static final int btn_txt=0x7f0901e3;
        public static final int layoutLoading=0x7f0901fb;
        public static final int progressBar1=0x7f0901fc;
        public static final int textView1=0x7f0901fd;
        public static final int layoutOver=0x7f0901fe;
        public static final int textViewOver=0x7f0901ff;
    }
    public static final class layout {
        public static final int pagerview=0x7f0300a1;
        public static final int item_nodata=0x7f03008d;
        public static final int item_noresule=0x7f03008e;
        public static final int item_nowifi=0x7f03008f;
        public static final int item_prompt=0x7f030093;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
