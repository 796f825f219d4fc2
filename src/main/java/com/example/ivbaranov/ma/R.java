package com.example.ivbaranov.ma;

public final class R {

	public static final class attr {
		public static final int mli_border = 0x7f040109;
		public static final int mli_border_color = 0x7f04010a;
		public static final int mli_border_size = 0x7f04010b;
		public static final int mli_initials = 0x7f04010c;
		public static final int mli_initials_number = 0x7f04010d;
		public static final int mli_letter = 0x7f04010e;
		public static final int mli_letter_color = 0x7f04010f;
		public static final int mli_letter_size = 0x7f040110;
		public static final int mli_letters_number = 0x7f040111;
		public static final int mli_round_rect_rx = 0x7f040112;
		public static final int mli_round_rect_ry = 0x7f040113;
		public static final int mli_shape_color = 0x7f040114;
		public static final int mli_shape_type = 0x7f040115;
	}

	public static final class id {
		public static final int circle = 0x7f09002f;
		public static final int rect = 0x7f09008a;
		public static final int round_rect = 0x7f09008f;
		public static final int triangle = 0x7f0900d3;
	}

	public static final class styleable {
		public static final int[] MaterialLetterIcon = { 0x7f040109, 0x7f04010a,
				0x7f04010b, 0x7f04010c, 0x7f04010d, 0x7f04010e, 0x7f04010f,
				0x7f040110, 0x7f040111, 0x7f040112, 0x7f040113, 0x7f040114,
				0x7f040115 };
		public static final int MaterialLetterIcon_mli_border = 0x00000000;
		public static final int MaterialLetterIcon_mli_border_color = 0x00000001;
		public static final int MaterialLetterIcon_mli_border_size = 0x00000002;
		public static final int MaterialLetterIcon_mli_initials = 0x00000003;
		public static final int MaterialLetterIcon_mli_initials_number = 0x00000004;
		public static final int MaterialLetterIcon_mli_letter = 0x00000005;
		public static final int MaterialLetterIcon_mli_letter_color = 0x00000006;
		public static final int MaterialLetterIcon_mli_letter_size = 0x00000007;
		public static final int MaterialLetterIcon_mli_letters_number = 0x00000008;
		public static final int MaterialLetterIcon_mli_round_rect_rx = 0x00000009;
		public static final int MaterialLetterIcon_mli_round_rect_ry = 0x0000000a;
		public static final int MaterialLetterIcon_mli_shape_color = 0x0000000b;
		public static final int MaterialLetterIcon_mli_shape_type = 0x0000000c;
	}
}
