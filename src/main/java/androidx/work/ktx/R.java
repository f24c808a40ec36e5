package androidx.work.ktx;

public final class R {
  private R() { }
  public static final class styleable {
    private styleable() { }
    public static final int[] FontFamily = new int[] {   2130968809,   2130968810,   2130968811,   2130968812,   2130968813,   2130968814};   public static final int[] FontFamilyFont = new int[] { 2130968806, 2130968815, 2130968816};   public static final int FontFamilyFont_font = 0;
    public static final int FontFamilyFont_fontStyle = 1;
    public static final int FontFamilyFont_fontWeight = 2;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
}
  public static final class style {
    private style() { }
    public static final int TextAppearance_Compat_Notification = 2131820847;
    public static final int TextAppearance_Compat_Notification_Info = 2131820848;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131820850;
    public static final int TextAppearance_Compat_Notification_Time = 2131820853;
    public static final int TextAppearance_Compat_Notification_Title = 2131820855;
    public static final int Widget_Compat_NotificationActionContainer = 2131820977;
    public static final int Widget_Compat_NotificationActionText = 2131820978;
}
  public static final class string {
    private string() { }
    public static final int status_bar_notification_info_overflow = 2131755319;
}
  public static final class layout {
    private layout() { }
    public static final int notification_action = 2131493153;
    public static final int notification_action_tombstone = 2131493154;
    public static final int notification_template_custom_big = 2131493162;
    public static final int notification_template_icon_group = 2131493163;
    public static final int notification_template_part_chronometer = 2131493167;
    public static final int notification_template_part_time = 2131493168;
}
  public static final class integer {
    private integer() { }
    public static final int status_bar_notification_info_maxnum = 2131427349;
}
  public static final class id {
    private id() { }
    public static final int action_container = 2131361812;
    public static final int action_divider = 2131361814;
    public static final int action_image = 2131361815;
    public static final int action_text = 2131361821;
    public static final int actions = 2131361822;
    public static final int async = 2131361874;
    public static final int blocking = 2131361900;
    public static final int chronometer = 2131362001;
    public static final int forever = 2131362188;
    public static final int icon = 2131362221;
    public static final int icon_group = 2131362222;
    public static final int info = 2131362349;
    public static final int italic = 2131362361;
    public static final int line1 = 2131362413;
    public static final int line3 = 2131362414;
    public static final int normal = 2131362499;
    public static final int notification_background = 2131362514;
    public static final int notification_main_column = 2131362519;
    public static final int notification_main_column_container = 2131362520;
    public static final int right_icon = 2131362740;
    public static final int right_side = 2131362741;
    public static final int text = 2131362920;
    public static final int text2 = 2131362922;
    public static final int time = 2131362941;
    public static final int title = 2131362943;
}
  public static final class drawable {
    private drawable() { }
    public static final int notification_action_background = 2131231307;
    public static final int notification_bg = 2131231309;
    public static final int notification_bg_low = 2131231310;
    public static final int notification_bg_low_normal = 2131231311;
    public static final int notification_bg_low_pressed = 2131231312;
    public static final int notification_bg_normal = 2131231313;
    public static final int notification_bg_normal_pressed = 2131231314;
    public static final int notification_icon_background = 2131231315;
    public static final int notification_template_icon_bg = 2131231317;
    public static final int notification_template_icon_low_bg = 2131231318;
    public static final int notification_tile_bg = 2131231319;
    public static final int notify_panel_notification_icon_bg = 2131231320;
}
  public static final class dimen {
    private dimen() { }
    public static final int compat_button_inset_horizontal_material = 2131165318;
    public static final int compat_button_inset_vertical_material = 2131165319;
    public static final int compat_button_padding_horizontal_material = 2131165320;
    public static final int compat_button_padding_vertical_material = 2131165321;
    public static final int compat_control_corner_material = 2131165322;
    public static final int notification_action_icon_size = 2131165498;
    public static final int notification_action_text_size = 2131165499;
    public static final int notification_big_circle_margin = 2131165500;
    public static final int notification_content_margin_start = 2131165501;
    public static final int notification_large_icon_height = 2131165502;
    public static final int notification_large_icon_width = 2131165503;
    public static final int notification_main_column_padding_top = 2131165504;
    public static final int notification_media_narrow_margin = 2131165505;
    public static final int notification_right_icon_size = 2131165506;
    public static final int notification_right_side_padding_top = 2131165507;
    public static final int notification_small_icon_background_padding = 2131165508;
    public static final int notification_small_icon_size_as_large = 2131165509;
    public static final int notification_subtext_size = 2131165510;
    public static final int notification_top_pad = 2131165511;
    public static final int notification_top_pad_large_text = 2131165512;
}
  public static final class color {
    private color() { }
    public static final int notification_action_color_filter = 2131099835;
    public static final int notification_icon_bg_color = 2131099836;
    public static final int ripple_material_light = 2131099865;
    public static final int secondary_text_default_material_light = 2131099868;
}
  public static final class bool {
    private bool() { }
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int enable_system_alarm_service_default = 2131034122;
    public static final int enable_system_job_service_default = 2131034123;
    public static final int workmanager_test_configuration = 2131034125;
}
  public static final class attr {
    private attr() { }
    public static final int font = 2130968806;
    public static final int fontProviderAuthority = 2130968809;
    public static final int fontProviderCerts = 2130968810;
    public static final int fontProviderFetchStrategy = 2130968811;
    public static final int fontProviderFetchTimeout = 2130968812;
    public static final int fontProviderPackage = 2130968813;
    public static final int fontProviderQuery = 2130968814;
    public static final int fontStyle = 2130968815;
    public static final int fontWeight = 2130968816;
}
}
