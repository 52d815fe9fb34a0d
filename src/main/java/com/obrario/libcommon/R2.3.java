package com.obrario.libcommon;

/**
 * Every field here is a static final int initialised with a literal, so it is a compile-time
 * constant. The compiler copies the number into each class that reads it, which lets these names
 * serve as switch case labels and annotation arguments. A changed value therefore reaches callers
 * only after they are recompiled.
 */
public final class R2 {

    /**
     * The nested classes only group names; none of them holds state. Callers read the fields by
     * qualified name, such as R2.id.title or R2.layout.dialog_progress. Renaming a field breaks
     * every such reference at compile time, even when its number stays the same.
     */
    public static final class id {

        /**
         * Within this class the names are in alphabetical order and the values rise by one per
         * line, from 1062 for action0 to 1253 for wrap_content, 192 entries in all. A name
         * inserted in alphabetical order would either shift every later value or, if appended at
         * 1254, repeat integer.abc_config_activityDefaultDur.
         */
        public static final int action0 = 1062;
        public static final int action_bar = 1063;
        public static final int action_bar_activity_content = 1064;
        public static final int action_bar_container = 1065;
        public static final int action_bar_root = 1066;
        public static final int action_bar_spinner = 1067;
        public static final int action_bar_subtitle = 1068;
        public static final int action_bar_title = 1069;
        public static final int action_container = 1070;
        public static final int action_context_bar = 1071;
        public static final int action_divider = 1072;
        public static final int action_image = 1073;
        public static final int action_menu_divider = 1074;
        public static final int action_menu_presenter = 1075;
        public static final int action_mode_bar = 1076;
        public static final int action_mode_bar_stub = 1077;
        public static final int action_mode_close_button = 1078;
        public static final int action_text = 1079;
        public static final int actions = 1080;
        public static final int activity_chooser_view_content = 1081;
        public static final int add = 1082;
        public static final int album_name = 1083;
        public static final int alertTitle = 1084;
        public static final int alert_cancel = 1085;
        public static final int alert_content = 1086;
        public static final int alert_ok = 1087;
        public static final int all = 1088;
        public static final int async = 1089;
        public static final int auto = 1090;
        public static final int blocking = 1091;
        public static final int bottom = 1092;
        public static final int buttonPanel = 1093;
        public static final int cancel = 1094;
        public static final int cancel_action = 1095;
        public static final int center = 1096;
        public static final int checkbox = 1097;
        public static final int chronometer = 1098;
        public static final int confirm = 1099;
        public static final int container = 1100;
        public static final int content = 1101;
        public static final int contentPanel = 1102;
        public static final int content_container = 1103;
        public static final int coordinator = 1104;
        public static final int custom = 1105;
        public static final int customPanel = 1106;
        public static final int decor_content_parent = 1107;
        public static final int default_activity_button = 1108;
        public static final int design_bottom_sheet = 1109;
        public static final int design_menu_item_action_area = 1110;
        public static final int design_menu_item_action_area_stub = 1111;
        public static final int design_menu_item_text = 1112;
        public static final int design_navigation_view = 1113;
        public static final int edit_query = 1114;
        public static final int end = 1115;
        public static final int end_padder = 1116;
        public static final int ex_header = 1117;
        public static final int expand_activities_button = 1118;
        public static final int expanded_menu = 1119;
        public static final int file_name = 1120;
        public static final int fill = 1121;
        public static final int filled = 1122;
        public static final int fixed = 1123;
        public static final int forever = 1124;
        public static final int ghost_view = 1125;
        public static final int group_divider = 1126;
        public static final int home = 1127;
        public static final int icon = 1128;
        public static final int icon_group = 1129;
        public static final int image = 1130;
        public static final int info = 1131;
        public static final int italic = 1132;
        public static final int item_touch_helper_previous_elevation = 1133;
        public static final int iv_arrow = 1134;
        public static final int iv_dir_cover = 1135;
        public static final int iv_loading = 1136;
        public static final int iv_pager = 1137;
        public static final int iv_photo = 1138;
        public static final int iv_selected = 1139;
        public static final int labeled = 1140;
        public static final int largeLabel = 1141;
        public static final int layout_button = 1142;
        public static final int left = 1143;
        public static final int line1 = 1144;
        public static final int line3 = 1145;
        public static final int list = 1146;
        public static final int listMode = 1147;
        public static final int list_item = 1148;
        public static final int list_view = 1149;
        public static final int masked = 1150;
        public static final int media_actions = 1151;
        public static final int message = 1152;
        public static final int mini = 1153;
        public static final int mtrl_child_content_container = 1154;
        public static final int mtrl_internal_children_alpha_tag = 1155;
        public static final int multiply = 1156;
        public static final int name = 1157;
        public static final int navigation_header_container = 1158;
        public static final int none = 1159;
        public static final int normal = 1160;
        public static final int notification_background = 1161;
        public static final int notification_main_column = 1162;
        public static final int notification_main_column_container = 1163;
        public static final int outline = 1164;
        public static final int parallax = 1165;
        public static final int parentPanel = 1166;
        public static final int parent_matrix = 1167;
        public static final int pin = 1168;
        public static final int positive = 1169;
        public static final int preview = 1170;
        public static final int progress_circular = 1171;
        public static final int progress_horizontal = 1172;
        public static final int qs_loading_view = 1173;
        public static final int radio = 1174;
        public static final int right = 1175;
        public static final int right_icon = 1176;
        public static final int right_side = 1177;
        public static final int rv_photos = 1178;
        public static final int save_image_matrix = 1179;
        public static final int save_non_transition_alpha = 1180;
        public static final int save_scale_type = 1181;
        public static final int screen = 1182;
        public static final int scrollIndicatorDown = 1183;
        public static final int scrollIndicatorUp = 1184;
        public static final int scrollView = 1185;
        public static final int scrollable = 1186;
        public static final int search_badge = 1187;
        public static final int search_bar = 1188;
        public static final int search_button = 1189;
        public static final int search_close_btn = 1190;
        public static final int search_edit_frame = 1191;
        public static final int search_go_btn = 1192;
        public static final int search_mag_icon = 1193;
        public static final int search_plate = 1194;
        public static final int search_src_text = 1195;
        public static final int search_voice_btn = 1196;
        public static final int select_dialog_listview = 1197;
        public static final int selected = 1198;
        public static final int shortcut = 1199;
        public static final int smallLabel = 1200;
        public static final int snackbar_action = 1201;
        public static final int snackbar_text = 1202;
        public static final int spacer = 1203;
        public static final int split_action_bar = 1204;
        public static final int src_atop = 1205;
        public static final int src_in = 1206;
        public static final int src_over = 1207;
        public static final int start = 1208;
        public static final int status_bar_latest_event_content = 1209;
        public static final int stretch = 1210;
        public static final int submenuarrow = 1211;
        public static final int submit_area = 1212;
        public static final int swipe = 1213;
        public static final int tabMode = 1214;
        public static final int tag_transition_group = 1215;
        public static final int tag_unhandled_key_event_manager = 1216;
        public static final int tag_unhandled_key_listeners = 1217;
        public static final int text = 1218;
        public static final int text2 = 1219;
        public static final int textSpacerNoButtons = 1220;
        public static final int textSpacerNoTitle = 1221;
        public static final int text_input_password_toggle = 1222;
        public static final int textinput_counter = 1223;
        public static final int textinput_error = 1224;
        public static final int textinput_helper_text = 1225;
        public static final int time = 1226;
        public static final int title = 1227;
        public static final int titleDividerNoCustom = 1228;
        public static final int title_finish = 1229;
        public static final int title_template = 1230;
        public static final int toast_text_view = 1231;
        public static final int toolbar = 1232;
        public static final int top = 1233;
        public static final int topPanel = 1234;
        public static final int touch_outside = 1235;
        public static final int transition_current_scene = 1236;
        public static final int transition_layout_save = 1237;
        public static final int transition_position = 1238;
        public static final int transition_scene_layoutid_cache = 1239;
        public static final int transition_transform = 1240;
        public static final int tv = 1241;
        public static final int tv_dir_count = 1242;
        public static final int tv_dir_name = 1243;
        public static final int uniform = 1244;
        public static final int unlabeled = 1245;
        public static final int up = 1246;
        public static final int v_selected = 1247;
        public static final int video_duration = 1248;
        public static final int video_view = 1249;
        public static final int view_offset_helper = 1250;
        public static final int view_pager = 1251;
        public static final int visible = 1252;
        /**
         * wrap_content closes the id group at 1253. The next number, 1254, already belongs to the
         * integer group, so the id group cannot grow here without moving integer.
         */
        public static final int wrap_content = 1253;
    }

    /**
     * This group has 81 entries, from 1269 for abc_action_bar_title_item to 1349 for
     * view_sinaheader. It is the last block, so 1349 is the highest value in the class. Appending
     * after it cannot collide with the other groups.
     */
    public static final class layout {
        /**
         * The abc_ entries come first only because the list is sorted alphabetically. Their
         * values, 1269 to 1296, carry no grouping beyond that order.
         */
        public static final int abc_action_bar_title_item = 1269;
        public static final int abc_action_bar_up_container = 1270;
        public static final int abc_action_menu_item_layout = 1271;
        public static final int abc_action_menu_layout = 1272;
        public static final int abc_action_mode_bar = 1273;
        public static final int abc_action_mode_close_item_material = 1274;
        public static final int abc_activity_chooser_view = 1275;
        public static final int abc_activity_chooser_view_list_item = 1276;
        public static final int abc_alert_dialog_button_bar_material = 1277;
        public static final int abc_alert_dialog_material = 1278;
        public static final int abc_alert_dialog_title_material = 1279;
        public static final int abc_cascading_menu_item_layout = 1280;
        public static final int abc_dialog_title_material = 1281;
        public static final int abc_expanded_menu_layout = 1282;
        public static final int abc_list_menu_item_checkbox = 1283;
        public static final int abc_list_menu_item_icon = 1284;
        public static final int abc_list_menu_item_layout = 1285;
        public static final int abc_list_menu_item_radio = 1286;
        public static final int abc_popup_menu_header_item_layout = 1287;
        public static final int abc_popup_menu_item_layout = 1288;
        public static final int abc_screen_content_include = 1289;
        public static final int abc_screen_simple = 1290;
        public static final int abc_screen_simple_overlay_action_mode = 1291;
        public static final int abc_screen_toolbar = 1292;
        public static final int abc_search_dropdown_item_icons_2line = 1293;
        public static final int abc_search_view = 1294;
        public static final int abc_select_dialog_material = 1295;
        public static final int abc_tooltip = 1296;
        public static final int activity_album_picker = 1297;
        public static final int activity_photo_pager = 1298;
        public static final int activity_photo_picker = 1299;
        public static final int bottom_list_dialog = 1300;
        public static final int bottom_list_dialog_item = 1301;
        public static final int center_gravity_toast = 1302;
        public static final int design_bottom_navigation_item = 1303;
        public static final int design_bottom_sheet_dialog = 1304;
        public static final int design_layout_snackbar = 1305;
        public static final int design_layout_snackbar_include = 1306;
        public static final int design_layout_tab_icon = 1307;
        public static final int design_layout_tab_text = 1308;
        public static final int design_menu_item_action_area = 1309;
        public static final int design_navigation_item = 1310;
        public static final int design_navigation_item_header = 1311;
        public static final int design_navigation_item_separator = 1312;
        public static final int design_navigation_item_subheader = 1313;
        public static final int design_navigation_menu = 1314;
        public static final int design_navigation_menu_item = 1315;
        public static final int design_text_input_password_icon = 1316;
        public static final int dialog_cartoon_alert = 1317;
        public static final int dialog_cartoon_alternative = 1318;
        public static final int dialog_custom_alert = 1319;
        public static final int dialog_custom_alertnative = 1320;
        public static final int dialog_progress = 1321;
        public static final int dialog_progress_base = 1322;
        public static final int mtrl_layout_snackbar = 1323;
        public static final int mtrl_layout_snackbar_include = 1324;
        public static final int notification_action = 1325;
        public static final int notification_action_tombstone = 1326;
        public static final int notification_media_action = 1327;
        public static final int notification_media_cancel_action = 1328;
        public static final int notification_template_big_media = 1329;
        public static final int notification_template_big_media_custom = 1330;
        public static final int notification_template_big_media_narrow = 1331;
        public static final int notification_template_big_media_narrow_custom = 1332;
        public static final int notification_template_custom_big = 1333;
        public static final int notification_template_icon_group = 1334;
        public static final int notification_template_lines_media = 1335;
        public static final int notification_template_media = 1336;
        public static final int notification_template_media_custom = 1337;
        public static final int notification_template_part_chronometer = 1338;
        public static final int notification_template_part_time = 1339;
        public static final int picker_item_directory = 1340;
        public static final int picker_item_pager = 1341;
        public static final int picker_item_photo = 1342;
        public static final int refresh_end_bottom_view = 1343;
        public static final int select_dialog_item_material = 1344;
        public static final int select_dialog_multichoice_material = 1345;
        public static final int select_dialog_singlechoice_material = 1346;
        public static final int support_simple_spinner_dropdown_item = 1347;
        public static final int swipeback_layout = 1348;
        public static final int view_sinaheader = 1349;
    }

    /**
     * This group has 138 entries, from 924 to 1061. It holds the lowest values in the class, and
     * its last entry, 1061, is directly followed by id.action0 at 1062. A new drawable entry
     * therefore has no free number at either end without renumbering a neighbouring group.
     */
    public static final class drawable {
        /**
         * The numeric suffixes in names such as abc_btn_check_to_on_mtrl_000 and
         * abc_btn_check_to_on_mtrl_015 are part of the identifier only. They play no part in the
         * value, which here is 928 and 929, following alphabetical position alone.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 924;
        public static final int abc_action_bar_item_background_material = 925;
        public static final int abc_btn_borderless_material = 926;
        public static final int abc_btn_check_material = 927;
        public static final int abc_btn_check_to_on_mtrl_000 = 928;
        public static final int abc_btn_check_to_on_mtrl_015 = 929;
        public static final int abc_btn_colored_material = 930;
        public static final int abc_btn_default_mtrl_shape = 931;
        public static final int abc_btn_radio_material = 932;
        public static final int abc_btn_radio_to_on_mtrl_000 = 933;
        public static final int abc_btn_radio_to_on_mtrl_015 = 934;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 935;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 936;
        public static final int abc_cab_background_internal_bg = 937;
        public static final int abc_cab_background_top_material = 938;
        public static final int abc_cab_background_top_mtrl_alpha = 939;
        public static final int abc_control_background_material = 940;
        public static final int abc_dialog_material_background = 941;
        public static final int abc_edit_text_material = 942;
        public static final int abc_ic_ab_back_material = 943;
        public static final int abc_ic_arrow_drop_right_black_24dp = 944;
        public static final int abc_ic_clear_material = 945;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 946;
        public static final int abc_ic_go_search_api_material = 947;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 948;
        public static final int abc_ic_menu_cut_mtrl_alpha = 949;
        public static final int abc_ic_menu_overflow_material = 950;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 951;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 952;
        public static final int abc_ic_menu_share_mtrl_alpha = 953;
        public static final int abc_ic_search_api_material = 954;
        public static final int abc_ic_star_black_16dp = 955;
        public static final int abc_ic_star_black_36dp = 956;
        public static final int abc_ic_star_black_48dp = 957;
        public static final int abc_ic_star_half_black_16dp = 958;
        public static final int abc_ic_star_half_black_36dp = 959;
        public static final int abc_ic_star_half_black_48dp = 960;
        public static final int abc_ic_voice_search_api_material = 961;
        public static final int abc_item_background_holo_dark = 962;
        public static final int abc_item_background_holo_light = 963;
        public static final int abc_list_divider_material = 964;
        public static final int abc_list_divider_mtrl_alpha = 965;
        public static final int abc_list_focused_holo = 966;
        public static final int abc_list_longpressed_holo = 967;
        public static final int abc_list_pressed_holo_dark = 968;
        public static final int abc_list_pressed_holo_light = 969;
        public static final int abc_list_selector_background_transition_holo_dark = 970;
        public static final int abc_list_selector_background_transition_holo_light = 971;
        public static final int abc_list_selector_disabled_holo_dark = 972;
        public static final int abc_list_selector_disabled_holo_light = 973;
        public static final int abc_list_selector_holo_dark = 974;
        public static final int abc_list_selector_holo_light = 975;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 976;
        public static final int abc_popup_background_mtrl_mult = 977;
        public static final int abc_ratingbar_indicator_material = 978;
        public static final int abc_ratingbar_material = 979;
        public static final int abc_ratingbar_small_material = 980;
        public static final int abc_scrubber_control_off_mtrl_alpha = 981;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 982;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 983;
        public static final int abc_scrubber_primary_mtrl_alpha = 984;
        public static final int abc_scrubber_track_mtrl_alpha = 985;
        public static final int abc_seekbar_thumb_material = 986;
        public static final int abc_seekbar_tick_mark_material = 987;
        public static final int abc_seekbar_track_material = 988;
        public static final int abc_spinner_mtrl_am_alpha = 989;
        public static final int abc_spinner_textfield_background_material = 990;
        public static final int abc_switch_thumb_material = 991;
        public static final int abc_switch_track_mtrl_alpha = 992;
        public static final int abc_tab_indicator_material = 993;
        public static final int abc_tab_indicator_mtrl_alpha = 994;
        public static final int abc_text_cursor_material = 995;
        public static final int abc_text_select_handle_left_mtrl_dark = 996;
        public static final int abc_text_select_handle_left_mtrl_light = 997;
        public static final int abc_text_select_handle_middle_mtrl_dark = 998;
        public static final int abc_text_select_handle_middle_mtrl_light = 999;
        public static final int abc_text_select_handle_right_mtrl_dark = 1000;
        public static final int abc_text_select_handle_right_mtrl_light = 1001;
        public static final int abc_textfield_activated_mtrl_alpha = 1002;
        public static final int abc_textfield_default_mtrl_alpha = 1003;
        public static final int abc_textfield_search_activated_mtrl_alpha = 1004;
        public static final int abc_textfield_search_default_mtrl_alpha = 1005;
        public static final int abc_textfield_search_material = 1006;
        public static final int abc_vector_test = 1007;
        public static final int anim_loading_view = 1008;
        public static final int avd_hide_password = 1009;
        public static final int avd_show_password = 1010;
        public static final int course_title_left_bg_clicked = 1011;
        public static final int custom_toast_bg = 1012;
        public static final int design_bottom_navigation_item_background = 1013;
        public static final int design_fab_background = 1014;
        public static final int design_ic_visibility = 1015;
        public static final int design_ic_visibility_off = 1016;
        public static final int design_password_eye = 1017;
        public static final int design_snackbar_background = 1018;
        public static final int dialog_background = 1019;
        public static final int dialog_bg_bing_phone = 1020;
        public static final int dialog_btn_selector = 1021;
        public static final int dialog_click_bg = 1022;
        public static final int dialog_close = 1023;
        public static final int dialog_ok_btn_selector = 1024;
        public static final int dialog_shape = 1025;
        public static final int general_shape_bg = 1026;
        public static final int ic_arrow = 1027;
        public static final int ic_loading = 1028;
        public static final int ic_mtrl_chip_checked_black = 1029;
        public static final int ic_mtrl_chip_checked_circle = 1030;
        public static final int ic_mtrl_chip_close_circle = 1031;
        public static final int mtrl_snackbar_background = 1032;
        public static final int mtrl_tabs_default_indicator = 1033;
        public static final int navigation_empty_icon = 1034;
        public static final int notification_action_background = 1035;
        public static final int notification_bg = 1036;
        public static final int notification_bg_low = 1037;
        public static final int notification_bg_low_normal = 1038;
        public static final int notification_bg_low_pressed = 1039;
        public static final int notification_bg_normal = 1040;
        public static final int notification_bg_normal_pressed = 1041;
        public static final int notification_icon_background = 1042;
        public static final int notification_template_icon_bg = 1043;
        public static final int notification_template_icon_low_bg = 1044;
        public static final int notification_tile_bg = 1045;
        public static final int notify_panel_notification_icon_bg = 1046;
        public static final int picker_checkbox_bg = 1047;
        public static final int picker_confirm_gradient = 1048;
        public static final int picker_image_selected = 1049;
        public static final int picker_image_unselected = 1050;
        public static final int picker_review_selected = 1051;
        public static final int picker_review_unselected = 1052;
        public static final int preview_checkbox_bg = 1053;
        public static final int shadow_bottom = 1054;
        public static final int shadow_left = 1055;
        public static final int shadow_right = 1056;
        public static final int start_icon_lib = 1057;
        public static final int text_file = 1058;
        public static final int title_back = 1059;
        public static final int tooltip_frame_dark = 1060;
        /**
         * tooltip_frame_light is the last drawable entry at 1061. The value that follows it
         * belongs to id, so the drawable group cannot grow here without moving id.
         */
        public static final int tooltip_frame_light = 1061;
    }

    /**
     * This group has 15 entries, 1254 to 1268. It sits between id, which ends at 1253, and layout,
     * which starts at 1269. Adding an entry here without renumbering would collide with
     * layout.abc_action_bar_title_item at 1269.
     */
    public static final class integer {
        /**
         * Each value is the name's position in the run, not the quantity the name describes. For
         * example, abc_config_activityShortDur is 1255 only because it follows
         * abc_config_activityDefaultDur at 1254. Arithmetic on these numbers gives no meaningful
         * duration or count.
         */
        public static final int abc_config_activityDefaultDur = 1254;
        public static final int abc_config_activityShortDur = 1255;
        public static final int app_bar_elevation_anim_duration = 1256;
        public static final int bottom_sheet_slide_duration = 1257;
        public static final int cancel_button_image_alpha = 1258;
        public static final int config_tooltipAnimTime = 1259;
        public static final int design_snackbar_text_max_lines = 1260;
        public static final int design_tab_indicator_anim_duration_ms = 1261;
        public static final int hide_password_duration = 1262;
        public static final int mtrl_btn_anim_delay_ms = 1263;
        public static final int mtrl_btn_anim_duration_ms = 1264;
        public static final int mtrl_chip_anim_duration = 1265;
        public static final int mtrl_tab_indicator_anim_duration_ms = 1266;
        public static final int show_password_duration = 1267;
        /**
         * status_bar_notification_info_maxnum closes the integer group at 1268. Despite its name,
         * this field holds that position number and not a maximum count.
         */
        public static final int status_bar_notification_info_maxnum = 1268;
    }
}
