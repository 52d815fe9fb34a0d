package com.obrario.libcommon;

/*
 * Nested resource classes for dimension, colour and boolean constants,
 * with their fixed integer values.
 */
public final class R2 {

    /**
     * The values across all three nested classes form one run with no gaps and no repeats: bool
     * takes 528 to 531, color 532 to 684, and dimen 685 to 923. A new or renumbered entry must not
     * reuse a number from any of the three. If two equal constants appear as case labels in one
     * switch, compilation fails, and code comparing plain ints could not tell the two resources
     * apart.
     */
    public static final class bool {
        /**
         * bool holds 4 entries, 528 through 531. The next number, 532, is already the first color
         * entry.
         */
        public static final int abc_action_bar_embed_tabs = 528;
        public static final int abc_allow_stacked_button_bar = 529;
        public static final int abc_config_actionMenuItemAllCaps = 530;
        public static final int mtrl_btn_textappearance_all_caps = 531;
    }
    /**
     * color holds 153 entries, 532 through 684 (684 - 532 + 1 = 153). Inserting one here shifts
     * every later color and dimen value by one unless the new entry takes a number outside 528 to
     * 923.
     */
    public static final class color {
        public static final int abc_background_cache_hint_selector_material_dark = 532;
        public static final int abc_background_cache_hint_selector_material_light = 533;
        public static final int abc_btn_colored_borderless_text_material = 534;
        public static final int abc_btn_colored_text_material = 535;
        public static final int abc_color_highlight_material = 536;
        public static final int abc_hint_foreground_material_dark = 537;
        public static final int abc_hint_foreground_material_light = 538;
        public static final int abc_input_method_navigation_guard = 539;
        public static final int abc_primary_text_disable_only_material_dark = 540;
        public static final int abc_primary_text_disable_only_material_light = 541;
        public static final int abc_primary_text_material_dark = 542;
        public static final int abc_primary_text_material_light = 543;
        public static final int abc_search_url_text = 544;
        public static final int abc_search_url_text_normal = 545;
        public static final int abc_search_url_text_pressed = 546;
        public static final int abc_search_url_text_selected = 547;
        public static final int abc_secondary_text_material_dark = 548;
        public static final int abc_secondary_text_material_light = 549;
        public static final int abc_tint_btn_checkable = 550;
        public static final int abc_tint_default = 551;
        public static final int abc_tint_edittext = 552;
        public static final int abc_tint_seek_thumb = 553;
        public static final int abc_tint_spinner = 554;
        public static final int abc_tint_switch_track = 555;
        public static final int accent_material_dark = 556;
        public static final int accent_material_light = 557;
        public static final int background_floating_material_dark = 558;
        public static final int background_floating_material_light = 559;
        public static final int background_material_dark = 560;
        public static final int background_material_light = 561;
        public static final int bright_foreground_disabled_material_dark = 562;
        public static final int bright_foreground_disabled_material_light = 563;
        public static final int bright_foreground_inverse_material_dark = 564;
        public static final int bright_foreground_inverse_material_light = 565;
        public static final int bright_foreground_material_dark = 566;
        public static final int bright_foreground_material_light = 567;
        public static final int button_material_dark = 568;
        public static final int button_material_light = 569;
        public static final int cardview_dark_background = 570;
        public static final int cardview_light_background = 571;
        public static final int cardview_shadow_end_color = 572;
        public static final int cardview_shadow_start_color = 573;
        /**
         * Which nested class a field sits in decides its group, not the shape of its name.
         * center_gravity and the danmu_ entries are color constants with values 574, 589 and 590.
         */
        public static final int center_gravity = 574;
        /**
         * Each field holds its position number, not anything spelled in its name. color_E6343E4C
         * is 575, and color_FFFFFFFF is 588. Passing one of these ints where a colour value itself
         * is expected would use 575 or 588 as that colour.
         */
        public static final int color_E6343E4C = 575;
        public static final int color_FF222222 = 576;
        public static final int color_FF343e4c = 577;
        public static final int color_FF35EF9D = 578;
        public static final int color_FF3F3F3F = 579;
        public static final int color_FF5C697B = 580;
        public static final int color_FF63FAF2 = 581;
        public static final int color_FF9AA1AB = 582;
        public static final int color_FFBBBBBB = 583;
        public static final int color_FFE7E7E7 = 584;
        public static final int color_FFEFEFEF = 585;
        public static final int color_FFF2F2F2 = 586;
        public static final int color_FFF8F8F8 = 587;
        public static final int color_FFFFFFFF = 588;
        /**
         * Fields are ordered by name as text, and the numbers follow that order: danmu_round (589)
         * comes before danmu_stroke (590) only because "r" sorts before "s".
         */
        public static final int danmu_round = 589;
        public static final int danmu_stroke = 590;
        public static final int design_bottom_navigation_shadow_color = 591;
        public static final int design_default_color_primary = 592;
        public static final int design_default_color_primary_dark = 593;
        public static final int design_error = 594;
        public static final int design_fab_shadow_end_color = 595;
        public static final int design_fab_shadow_mid_color = 596;
        public static final int design_fab_shadow_start_color = 597;
        public static final int design_fab_stroke_end_inner_color = 598;
        public static final int design_fab_stroke_end_outer_color = 599;
        public static final int design_fab_stroke_top_inner_color = 600;
        public static final int design_fab_stroke_top_outer_color = 601;
        public static final int design_snackbar_background_color = 602;
        public static final int design_tint_password_toggle = 603;
        public static final int dialog_custom_alert_btn_disabled = 604;
        public static final int dialog_custom_alert_btn_pressed = 605;
        public static final int dialog_custom_alert_line = 606;
        public static final int dim_foreground_disabled_material_dark = 607;
        public static final int dim_foreground_disabled_material_light = 608;
        public static final int dim_foreground_material_dark = 609;
        public static final int dim_foreground_material_light = 610;
        public static final int error_color_material_dark = 611;
        public static final int error_color_material_light = 612;
        public static final int foreground_material_dark = 613;
        public static final int foreground_material_light = 614;
        public static final int highlighted_text_material_dark = 615;
        public static final int highlighted_text_material_light = 616;
        public static final int loading_bg = 617;
        public static final int loading_header_center = 618;
        public static final int loading_header_left = 619;
        public static final int loading_header_right = 620;
        public static final int material_blue_grey_800 = 621;
        public static final int material_blue_grey_900 = 622;
        public static final int material_blue_grey_950 = 623;
        public static final int material_deep_teal_200 = 624;
        public static final int material_deep_teal_500 = 625;
        public static final int material_grey_100 = 626;
        public static final int material_grey_300 = 627;
        public static final int material_grey_50 = 628;
        public static final int material_grey_600 = 629;
        public static final int material_grey_800 = 630;
        public static final int material_grey_850 = 631;
        public static final int material_grey_900 = 632;
        public static final int mtrl_bottom_nav_colored_item_tint = 633;
        public static final int mtrl_bottom_nav_item_tint = 634;
        public static final int mtrl_btn_bg_color_disabled = 635;
        public static final int mtrl_btn_bg_color_selector = 636;
        public static final int mtrl_btn_ripple_color = 637;
        public static final int mtrl_btn_stroke_color_selector = 638;
        public static final int mtrl_btn_text_btn_ripple_color = 639;
        public static final int mtrl_btn_text_color_disabled = 640;
        public static final int mtrl_btn_text_color_selector = 641;
        public static final int mtrl_btn_transparent_bg_color = 642;
        public static final int mtrl_chip_background_color = 643;
        public static final int mtrl_chip_close_icon_tint = 644;
        public static final int mtrl_chip_ripple_color = 645;
        public static final int mtrl_chip_text_color = 646;
        public static final int mtrl_fab_ripple_color = 647;
        public static final int mtrl_scrim_color = 648;
        public static final int mtrl_tabs_colored_ripple_color = 649;
        public static final int mtrl_tabs_icon_color_selector = 650;
        public static final int mtrl_tabs_icon_color_selector_colored = 651;
        public static final int mtrl_tabs_legacy_text_color_selector = 652;
        public static final int mtrl_tabs_ripple_color = 653;
        public static final int mtrl_text_btn_text_color_selector = 654;
        public static final int mtrl_textinput_default_box_stroke_color = 655;
        public static final int mtrl_textinput_disabled_color = 656;
        public static final int mtrl_textinput_filled_box_default_background_color = 657;
        public static final int mtrl_textinput_hovered_box_stroke_color = 658;
        public static final int notification_action_color_filter = 659;
        public static final int notification_icon_bg_color = 660;
        public static final int notification_material_background_media_default_color = 661;
        public static final int primary_dark_material_dark = 662;
        public static final int primary_dark_material_light = 663;
        public static final int primary_material_dark = 664;
        public static final int primary_material_light = 665;
        public static final int primary_text_default_material_dark = 666;
        public static final int primary_text_default_material_light = 667;
        public static final int primary_text_disabled_material_dark = 668;
        public static final int primary_text_disabled_material_light = 669;
        public static final int ripple_material_dark = 670;
        public static final int ripple_material_light = 671;
        public static final int secondary_text_default_material_dark = 672;
        public static final int secondary_text_default_material_light = 673;
        public static final int secondary_text_disabled_material_dark = 674;
        public static final int secondary_text_disabled_material_light = 675;
        public static final int switch_thumb_disabled_material_dark = 676;
        public static final int switch_thumb_disabled_material_light = 677;
        public static final int switch_thumb_material_dark = 678;
        public static final int switch_thumb_material_light = 679;
        public static final int switch_thumb_normal_material_dark = 680;
        public static final int switch_thumb_normal_material_light = 681;
        /**
         * theme_green sits between the switch_thumb_ entries and the tooltip_ entries only because
         * of name order, so it takes 682 in the middle of the library-style names.
         */
        public static final int theme_green = 682;
        public static final int tooltip_background_dark = 683;
        /**
         * 684 is the last color value. The dimen block starts at the next number, 685, so a color
         * added after this line would need 685 and would collide with
         * abc_action_bar_content_inset_material.
         */
        public static final int tooltip_background_light = 684;
    }
    /**
     * dimen holds 239 entries, 685 through 923 (923 - 685 + 1 = 239). It is the last block, so its
     * final value, 923, is the highest in the class.
     */
    public static final class dimen {
        public static final int abc_action_bar_content_inset_material = 685;
        public static final int abc_action_bar_content_inset_with_nav = 686;
        public static final int abc_action_bar_default_height_material = 687;
        public static final int abc_action_bar_default_padding_end_material = 688;
        public static final int abc_action_bar_default_padding_start_material = 689;
        public static final int abc_action_bar_elevation_material = 690;
        public static final int abc_action_bar_icon_vertical_padding_material = 691;
        public static final int abc_action_bar_overflow_padding_end_material = 692;
        public static final int abc_action_bar_overflow_padding_start_material = 693;
        public static final int abc_action_bar_stacked_max_height = 694;
        public static final int abc_action_bar_stacked_tab_max_width = 695;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 696;
        public static final int abc_action_bar_subtitle_top_margin_material = 697;
        public static final int abc_action_button_min_height_material = 698;
        public static final int abc_action_button_min_width_material = 699;
        public static final int abc_action_button_min_width_overflow_material = 700;
        public static final int abc_alert_dialog_button_bar_height = 701;
        public static final int abc_alert_dialog_button_dimen = 702;
        public static final int abc_button_inset_horizontal_material = 703;
        public static final int abc_button_inset_vertical_material = 704;
        public static final int abc_button_padding_horizontal_material = 705;
        public static final int abc_button_padding_vertical_material = 706;
        public static final int abc_cascading_menus_min_smallest_width = 707;
        public static final int abc_config_prefDialogWidth = 708;
        public static final int abc_control_corner_material = 709;
        public static final int abc_control_inset_material = 710;
        public static final int abc_control_padding_material = 711;
        public static final int abc_dialog_corner_radius_material = 712;
        public static final int abc_dialog_fixed_height_major = 713;
        public static final int abc_dialog_fixed_height_minor = 714;
        public static final int abc_dialog_fixed_width_major = 715;
        public static final int abc_dialog_fixed_width_minor = 716;
        public static final int abc_dialog_list_padding_bottom_no_buttons = 717;
        public static final int abc_dialog_list_padding_top_no_title = 718;
        public static final int abc_dialog_min_width_major = 719;
        public static final int abc_dialog_min_width_minor = 720;
        public static final int abc_dialog_padding_material = 721;
        public static final int abc_dialog_padding_top_material = 722;
        public static final int abc_dialog_title_divider_material = 723;
        /**
         * Being in dimen does not make a field a length by its name. The alpha entries such as
         * this one (724) are dimen constants like the rest, and their int is only the position
         * number.
         */
        public static final int abc_disabled_alpha_material_dark = 724;
        public static final int abc_disabled_alpha_material_light = 725;
        public static final int abc_dropdownitem_icon_width = 726;
        public static final int abc_dropdownitem_text_padding_left = 727;
        public static final int abc_dropdownitem_text_padding_right = 728;
        public static final int abc_edit_text_inset_bottom_material = 729;
        public static final int abc_edit_text_inset_horizontal_material = 730;
        public static final int abc_edit_text_inset_top_material = 731;
        public static final int abc_floating_window_z = 732;
        public static final int abc_list_item_padding_horizontal_material = 733;
        public static final int abc_panel_menu_list_width = 734;
        public static final int abc_progress_bar_height_material = 735;
        public static final int abc_search_view_preferred_height = 736;
        public static final int abc_search_view_preferred_width = 737;
        public static final int abc_seekbar_track_background_height_material = 738;
        public static final int abc_seekbar_track_progress_height_material = 739;
        public static final int abc_select_dialog_padding_start_material = 740;
        public static final int abc_switch_padding = 741;
        public static final int abc_text_size_body_1_material = 742;
        public static final int abc_text_size_body_2_material = 743;
        public static final int abc_text_size_button_material = 744;
        public static final int abc_text_size_caption_material = 745;
        public static final int abc_text_size_display_1_material = 746;
        public static final int abc_text_size_display_2_material = 747;
        public static final int abc_text_size_display_3_material = 748;
        public static final int abc_text_size_display_4_material = 749;
        public static final int abc_text_size_headline_material = 750;
        public static final int abc_text_size_large_material = 751;
        public static final int abc_text_size_medium_material = 752;
        public static final int abc_text_size_menu_header_material = 753;
        public static final int abc_text_size_menu_material = 754;
        public static final int abc_text_size_small_material = 755;
        public static final int abc_text_size_subhead_material = 756;
        public static final int abc_text_size_subtitle_material_toolbar = 757;
        public static final int abc_text_size_title_material = 758;
        public static final int abc_text_size_title_material_toolbar = 759;
        public static final int cardview_compat_inset_shadow = 760;
        public static final int cardview_default_elevation = 761;
        public static final int cardview_default_radius = 762;
        public static final int compat_button_inset_horizontal_material = 763;
        public static final int compat_button_inset_vertical_material = 764;
        public static final int compat_button_padding_horizontal_material = 765;
        public static final int compat_button_padding_vertical_material = 766;
        public static final int compat_control_corner_material = 767;
        public static final int compat_notification_large_icon_max_height = 768;
        public static final int compat_notification_large_icon_max_width = 769;
        public static final int design_appbar_elevation = 770;
        public static final int design_bottom_navigation_active_item_max_width = 771;
        public static final int design_bottom_navigation_active_item_min_width = 772;
        public static final int design_bottom_navigation_active_text_size = 773;
        public static final int design_bottom_navigation_elevation = 774;
        public static final int design_bottom_navigation_height = 775;
        public static final int design_bottom_navigation_icon_size = 776;
        public static final int design_bottom_navigation_item_max_width = 777;
        public static final int design_bottom_navigation_item_min_width = 778;
        public static final int design_bottom_navigation_margin = 779;
        public static final int design_bottom_navigation_shadow_height = 780;
        public static final int design_bottom_navigation_text_size = 781;
        public static final int design_bottom_sheet_modal_elevation = 782;
        public static final int design_bottom_sheet_peek_height_min = 783;
        public static final int design_fab_border_width = 784;
        public static final int design_fab_elevation = 785;
        public static final int design_fab_image_size = 786;
        public static final int design_fab_size_mini = 787;
        public static final int design_fab_size_normal = 788;
        public static final int design_fab_translation_z_hovered_focused = 789;
        public static final int design_fab_translation_z_pressed = 790;
        public static final int design_navigation_elevation = 791;
        public static final int design_navigation_icon_padding = 792;
        public static final int design_navigation_icon_size = 793;
        public static final int design_navigation_item_horizontal_padding = 794;
        public static final int design_navigation_item_icon_padding = 795;
        public static final int design_navigation_max_width = 796;
        public static final int design_navigation_padding_bottom = 797;
        public static final int design_navigation_separator_vertical_padding = 798;
        public static final int design_snackbar_action_inline_max_width = 799;
        public static final int design_snackbar_background_corner_radius = 800;
        public static final int design_snackbar_elevation = 801;
        public static final int design_snackbar_extra_spacing_horizontal = 802;
        public static final int design_snackbar_max_width = 803;
        public static final int design_snackbar_min_width = 804;
        public static final int design_snackbar_padding_horizontal = 805;
        public static final int design_snackbar_padding_vertical = 806;
        public static final int design_snackbar_padding_vertical_2lines = 807;
        public static final int design_snackbar_text_size = 808;
        public static final int design_tab_max_width = 809;
        public static final int design_tab_scrollable_min_width = 810;
        public static final int design_tab_text_size = 811;
        public static final int design_tab_text_size_2line = 812;
        public static final int design_textinput_caption_translate_y = 813;
        public static final int disabled_alpha_material_dark = 814;
        public static final int disabled_alpha_material_light = 815;
        /**
         * The number in a dp_value_ name is not the field's value. dp_value_0 is 816, and
         * dp_value_10 is 818, so reading the field never yields 0 or 10.
         */
        public static final int dp_value_0 = 816;
        public static final int dp_value_1 = 817;
        /**
         * Text ordering puts dp_value_10 (818) right after dp_value_1 (817) and before dp_value_11
         * (819), because "1" then "0" sorts ahead of "1" then "1".
         */
        public static final int dp_value_10 = 818;
        public static final int dp_value_11 = 819;
        public static final int dp_value_14 = 820;
        public static final int dp_value_15 = 821;
        public static final int dp_value_16 = 822;
        public static final int dp_value_17 = 823;
        public static final int dp_value_20 = 824;
        /**
         * dp_value_3 is 825, higher than dp_value_20 (824), because "3" sorts after "2" as text. A
         * larger suffix does not mean a larger constant, so code must not compare these fields to
         * rank sizes.
         */
        public static final int dp_value_3 = 825;
        public static final int dp_value_4 = 826;
        public static final int dp_value_40 = 827;
        public static final int dp_value_44 = 828;
        public static final int dp_value_45 = 829;
        /**
         * The same text order places dp_value_5 (830) after dp_value_45 (829) and before
         * dp_value_50 (831).
         */
        public static final int dp_value_5 = 830;
        public static final int dp_value_50 = 831;
        public static final int dp_value_65 = 832;
        public static final int fastscroll_default_thickness = 833;
        public static final int fastscroll_margin = 834;
        public static final int fastscroll_minimum_range = 835;
        public static final int highlight_alpha_material_colored = 836;
        public static final int highlight_alpha_material_dark = 837;
        public static final int highlight_alpha_material_light = 838;
        public static final int hint_alpha_material_dark = 839;
        public static final int hint_alpha_material_light = 840;
        public static final int hint_pressed_alpha_material_dark = 841;
        public static final int hint_pressed_alpha_material_light = 842;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 843;
        public static final int item_touch_helper_swipe_escape_max_velocity = 844;
        public static final int item_touch_helper_swipe_escape_velocity = 845;
        public static final int mtrl_bottomappbar_fabOffsetEndMode = 846;
        public static final int mtrl_bottomappbar_fab_cradle_margin = 847;
        public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 848;
        public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 849;
        public static final int mtrl_bottomappbar_height = 850;
        public static final int mtrl_btn_corner_radius = 851;
        public static final int mtrl_btn_dialog_btn_min_width = 852;
        public static final int mtrl_btn_disabled_elevation = 853;
        public static final int mtrl_btn_disabled_z = 854;
        public static final int mtrl_btn_elevation = 855;
        public static final int mtrl_btn_focused_z = 856;
        public static final int mtrl_btn_hovered_z = 857;
        public static final int mtrl_btn_icon_btn_padding_left = 858;
        public static final int mtrl_btn_icon_padding = 859;
        public static final int mtrl_btn_inset = 860;
        public static final int mtrl_btn_letter_spacing = 861;
        public static final int mtrl_btn_padding_bottom = 862;
        public static final int mtrl_btn_padding_left = 863;
        public static final int mtrl_btn_padding_right = 864;
        public static final int mtrl_btn_padding_top = 865;
        public static final int mtrl_btn_pressed_z = 866;
        public static final int mtrl_btn_stroke_size = 867;
        public static final int mtrl_btn_text_btn_icon_padding = 868;
        public static final int mtrl_btn_text_btn_padding_left = 869;
        public static final int mtrl_btn_text_btn_padding_right = 870;
        public static final int mtrl_btn_text_size = 871;
        public static final int mtrl_btn_z = 872;
        public static final int mtrl_card_elevation = 873;
        public static final int mtrl_card_spacing = 874;
        public static final int mtrl_chip_pressed_translation_z = 875;
        public static final int mtrl_chip_text_size = 876;
        public static final int mtrl_fab_elevation = 877;
        public static final int mtrl_fab_translation_z_hovered_focused = 878;
        public static final int mtrl_fab_translation_z_pressed = 879;
        public static final int mtrl_navigation_elevation = 880;
        public static final int mtrl_navigation_item_horizontal_padding = 881;
        public static final int mtrl_navigation_item_icon_padding = 882;
        public static final int mtrl_snackbar_background_corner_radius = 883;
        public static final int mtrl_snackbar_margin = 884;
        public static final int mtrl_textinput_box_bottom_offset = 885;
        public static final int mtrl_textinput_box_corner_radius_medium = 886;
        public static final int mtrl_textinput_box_corner_radius_small = 887;
        public static final int mtrl_textinput_box_label_cutout_padding = 888;
        public static final int mtrl_textinput_box_padding_end = 889;
        public static final int mtrl_textinput_box_stroke_width_default = 890;
        public static final int mtrl_textinput_box_stroke_width_focused = 891;
        public static final int mtrl_textinput_outline_box_expanded_padding = 892;
        public static final int mtrl_toolbar_default_height = 893;
        public static final int notification_action_icon_size = 894;
        public static final int notification_action_text_size = 895;
        public static final int notification_big_circle_margin = 896;
        public static final int notification_content_margin_start = 897;
        public static final int notification_large_icon_height = 898;
        public static final int notification_large_icon_width = 899;
        public static final int notification_main_column_padding_top = 900;
        public static final int notification_media_narrow_margin = 901;
        public static final int notification_right_icon_size = 902;
        public static final int notification_right_side_padding_top = 903;
        public static final int notification_small_icon_background_padding = 904;
        public static final int notification_small_icon_size_as_large = 905;
        public static final int notification_subtext_size = 906;
        public static final int notification_top_pad = 907;
        public static final int notification_top_pad_large_text = 908;
        public static final int subtitle_corner_radius = 909;
        public static final int subtitle_outline_width = 910;
        public static final int subtitle_shadow_offset = 911;
        public static final int subtitle_shadow_radius = 912;
        /**
         * As with dp_value_, text_size_13 holds 913, not 13. The suffix is part of the name only.
         */
        public static final int text_size_13 = 913;
        public static final int text_size_15 = 914;
        public static final int text_size_16 = 915;
        public static final int tooltip_corner_radius = 916;
        public static final int tooltip_horizontal_padding = 917;
        public static final int tooltip_margin = 918;
        public static final int tooltip_precise_anchor_extra_offset = 919;
        public static final int tooltip_precise_anchor_threshold = 920;
        public static final int tooltip_vertical_padding = 921;
        public static final int tooltip_y_offset_non_touch = 922;
        /**
         * 923 is the highest value used in this class. A number above it does not collide with any
         * field here, but the bool, color and dimen runs stay contiguous only if new entries are
         * placed where their names sort.
         */
        public static final int tooltip_y_offset_touch = 923;
    }
}
