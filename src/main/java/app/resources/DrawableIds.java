/*
 * Holds a flat table of named int ids for drawables, read statically as DrawableIds.name; the
 * class is abstract, so it can't be created with new, and since it declares no constructor it can
 * still be subclassed, with a subclass reaching the same single copy of each field. Every value
 * has 0x7f08 as its upper sixteen bits, and the lower sixteen bits rise from one line to the next.
 * None of the fields is final, so they act as shared mutable state: a value assigned anywhere at
 * run time is what every later reader sees.
 */
package app.resources;

/**
 * Drawable resource ids.
 */
public abstract class DrawableIds {
  /**
   * Names run in ascending character order down the list and values rise with them, so a new entry
   * keeps both orders only if it is placed between its alphabetical neighbours with a value
   * strictly between theirs. This first entry holds the smallest value, and the next name gets
   * 0x7f0800a0, exactly one higher.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f08009f;
  public static int abc_action_bar_item_background_material = 0x7f0800a0;
  public static int abc_btn_borderless_material = 0x7f0800a1;
  public static int abc_btn_check_material = 0x7f0800a2;
  public static int abc_btn_check_material_anim = 0x7f0800a3;
  public static int abc_btn_check_to_on_mtrl_000 = 0x7f0800a4;
  public static int abc_btn_check_to_on_mtrl_015 = 0x7f0800a5;
  public static int abc_btn_colored_material = 0x7f0800a6;
  public static int abc_btn_default_mtrl_shape = 0x7f0800a7;
  public static int abc_btn_radio_material = 0x7f0800a8;
  public static int abc_btn_radio_material_anim = 0x7f0800a9;
  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f0800aa;
  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f0800ab;
  /**
   * The numeric suffixes compare as text, and the values follow that order: 00001 takes 0x7f0800ac
   * and 00012 takes 0x7f0800ad.
   */
  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f0800ac;
  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f0800ad;
  public static int abc_cab_background_internal_bg = 0x7f0800ae;
  public static int abc_cab_background_top_material = 0x7f0800af;
  public static int abc_cab_background_top_mtrl_alpha = 0x7f0800b0;
  public static int abc_control_background_material = 0x7f0800b1;
  public static int abc_dialog_material_background = 0x7f0800b2;
  public static int abc_edit_text_material = 0x7f0800b3;
  public static int abc_ic_ab_back_material = 0x7f0800b4;
  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f0800b5;
  public static int abc_ic_clear_material = 0x7f0800b6;
  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f0800b7;
  public static int abc_ic_go_search_api_material = 0x7f0800b8;
  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f0800b9;
  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f0800ba;
  public static int abc_ic_menu_overflow_material = 0x7f0800bb;
  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f0800bc;
  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f0800bd;
  public static int abc_ic_menu_share_mtrl_alpha = 0x7f0800be;
  public static int abc_ic_search_api_material = 0x7f0800bf;
  public static int abc_ic_voice_search_api_material = 0x7f0800c0;
  public static int abc_item_background_holo_dark = 0x7f0800c1;
  public static int abc_item_background_holo_light = 0x7f0800c2;
  public static int abc_list_divider_material = 0x7f0800c3;
  public static int abc_list_divider_mtrl_alpha = 0x7f0800c4;
  public static int abc_list_focused_holo = 0x7f0800c5;
  public static int abc_list_longpressed_holo = 0x7f0800c6;
  public static int abc_list_pressed_holo_dark = 0x7f0800c7;
  public static int abc_list_pressed_holo_light = 0x7f0800c8;
  /**
   * Only the int value is carried at run time, so a name's length costs nothing, but renaming any
   * field breaks every caller that refers to it by name.
   */
  public static int abc_list_selector_background_transition_holo_dark = 0x7f0800c9;
  public static int abc_list_selector_background_transition_holo_light = 0x7f0800ca;
  public static int abc_list_selector_disabled_holo_dark = 0x7f0800cb;
  public static int abc_list_selector_disabled_holo_light = 0x7f0800cc;
  public static int abc_list_selector_holo_dark = 0x7f0800cd;
  public static int abc_list_selector_holo_light = 0x7f0800ce;
  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800cf;
  public static int abc_popup_background_mtrl_mult = 0x7f0800d0;
  public static int abc_ratingbar_indicator_material = 0x7f0800d1;
  public static int abc_ratingbar_material = 0x7f0800d2;
  public static int abc_ratingbar_small_material = 0x7f0800d3;
  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f0800d4;
  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800d5;
  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800d6;
  public static int abc_scrubber_primary_mtrl_alpha = 0x7f0800d7;
  public static int abc_scrubber_track_mtrl_alpha = 0x7f0800d8;
  public static int abc_seekbar_thumb_material = 0x7f0800d9;
  public static int abc_seekbar_tick_mark_material = 0x7f0800da;
  public static int abc_seekbar_track_material = 0x7f0800db;
  public static int abc_spinner_mtrl_am_alpha = 0x7f0800dc;
  public static int abc_spinner_textfield_background_material = 0x7f0800dd;
  public static int abc_star_black_48dp = 0x7f0800de;
  public static int abc_star_half_black_48dp = 0x7f0800df;
  public static int abc_switch_thumb_material = 0x7f0800e0;
  public static int abc_switch_track_mtrl_alpha = 0x7f0800e1;
  public static int abc_tab_indicator_material = 0x7f0800e2;
  public static int abc_tab_indicator_mtrl_alpha = 0x7f0800e3;
  public static int abc_text_cursor_material = 0x7f0800e4;
  public static int abc_text_select_handle_left_mtrl = 0x7f0800e5;
  public static int abc_text_select_handle_middle_mtrl = 0x7f0800e6;
  public static int abc_text_select_handle_right_mtrl = 0x7f0800e7;
  public static int abc_textfield_activated_mtrl_alpha = 0x7f0800e8;
  public static int abc_textfield_default_mtrl_alpha = 0x7f0800e9;
  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f0800ea;
  public static int abc_textfield_search_default_mtrl_alpha = 0x7f0800eb;
  public static int abc_textfield_search_material = 0x7f0800ec;
  /**
   * This entry ends the opening run of 79 consecutive values: 78 single steps from 0x9f reach 0xed
   * in the low half, one per line, with no value skipped.
   */
  public static int abc_vector_test = 0x7f0800ed;
  /**
   * The value jumps by 0x88, from 0x7f0800ed to 0x7f080175, so the values are not dense; deriving
   * one field's value by adding an offset to another's gives a wrong or unused id once a gap lies
   * between them.
   */
  public static int avd_hide_password = 0x7f080175;
  public static int avd_show_password = 0x7f080176;
  /**
   * The btn_ entries skip 0x7f08017e between the unchecked-to-checked animation and radio off, so
   * a range check over these values must allow for holes inside a group.
   */
  public static int btn_checkbox_checked_mtrl = 0x7f08017a;
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08017b;
  public static int btn_checkbox_unchecked_mtrl = 0x7f08017c;
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08017d;
  public static int btn_radio_off_mtrl = 0x7f08017f;
  public static int btn_radio_off_to_on_mtrl_animation = 0x7f080180;
  public static int btn_radio_on_mtrl = 0x7f080181;
  public static int btn_radio_on_to_off_mtrl_animation = 0x7f080182;
  /**
   * The five design_ entries take the consecutive values 0x7f0801e7 through 0x7f0801eb.
   */
  public static int design_fab_background = 0x7f0801e7;
  public static int design_ic_visibility = 0x7f0801e8;
  public static int design_ic_visibility_off = 0x7f0801e9;
  public static int design_password_eye = 0x7f0801ea;
  public static int design_snackbar_background = 0x7f0801eb;
  /**
   * The ic_ group is split by gaps: 0x7f080216, then a run from 0x7f08021b to 0x7f080220, then
   * 0x7f080222 and 0x7f080223, with 0x7f080221 left out.
   */
  public static int ic_arrow_back_black_24 = 0x7f080216;
  public static int ic_call_answer = 0x7f08021b;
  public static int ic_call_answer_low = 0x7f08021c;
  public static int ic_call_answer_video = 0x7f08021d;
  public static int ic_call_answer_video_low = 0x7f08021e;
  public static int ic_call_decline = 0x7f08021f;
  public static int ic_call_decline_low = 0x7f080220;
  public static int ic_clear_black_24 = 0x7f080222;
  public static int ic_clock_black_24dp = 0x7f080223;
  public static int ic_keyboard_black_24dp = 0x7f080248;
  /**
   * ic_m3_ sorts before ic_mtrl_ because '3' comes before 't', which matches their values:
   * 0x7f08024a to 0x7f08024c, then 0x7f0802d6.
   */
  public static int ic_m3_chip_check = 0x7f08024a;
  public static int ic_m3_chip_checked_circle = 0x7f08024b;
  public static int ic_m3_chip_close = 0x7f08024c;
  /**
   * No two fields in the table share a value, so a map from value back to name built over all of
   * them is one-to-one.
   */
  public static int ic_mtrl_checked_circle = 0x7f0802d6;
  public static int ic_mtrl_chip_checked_black = 0x7f0802d7;
  public static int ic_mtrl_chip_checked_circle = 0x7f0802d8;
  public static int ic_mtrl_chip_close_circle = 0x7f0802d9;
  public static int ic_search_black_24 = 0x7f0802dc;
  /**
   * indeterminate_static sorts after ic_search_black_24 because 'n' follows 'c' after the shared
   * 'i', and its value 0x7f080314 is likewise above 0x7f0802dc.
   */
  public static int indeterminate_static = 0x7f080314;
  /**
   * The eleven m3_ entries run without a break from 0x7f080319 to 0x7f080323; 0x7f080324 is then
   * skipped before material_cursor_drawable.
   */
  public static int m3_avd_hide_password = 0x7f080319;
  public static int m3_avd_show_password = 0x7f08031a;
  public static int m3_bottom_sheet_drag_handle = 0x7f08031b;
  public static int m3_password_eye = 0x7f08031c;
  public static int m3_popupmenu_background_overlay = 0x7f08031d;
  public static int m3_radiobutton_ripple = 0x7f08031e;
  public static int m3_selection_control_ripple = 0x7f08031f;
  public static int m3_tabs_background = 0x7f080320;
  public static int m3_tabs_line_indicator = 0x7f080321;
  public static int m3_tabs_rounded_line_indicator = 0x7f080322;
  public static int m3_tabs_transparent_background = 0x7f080323;
  /**
   * The ten material_ entries are consecutive, from 0x7f080325 to 0x7f08032e.
   */
  public static int material_cursor_drawable = 0x7f080325;
  public static int material_ic_calendar_black_24dp = 0x7f080326;
  public static int material_ic_clear_black_24dp = 0x7f080327;
  public static int material_ic_edit_black_24dp = 0x7f080328;
  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f080329;
  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f08032a;
  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08032b;
  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f08032c;
  public static int material_ic_menu_arrow_down_black_24dp = 0x7f08032d;
  public static int material_ic_menu_arrow_up_black_24dp = 0x7f08032e;
  /**
   * The mtrl_ entries form a run of 37 consecutive values, 0x7f080404 through 0x7f080428, the
   * longest unbroken run after the opening block.
   */
  public static int mtrl_bottomsheet_drag_handle = 0x7f080404;
  public static int mtrl_checkbox_button = 0x7f080405;
  public static int mtrl_checkbox_button_checked_unchecked = 0x7f080406;
  public static int mtrl_checkbox_button_icon = 0x7f080407;
  public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080408;
  public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080409;
  public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f08040a;
  public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f08040b;
  public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f08040c;
  public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08040d;
  public static int mtrl_checkbox_button_unchecked_checked = 0x7f08040e;
  public static int mtrl_dialog_background = 0x7f08040f;
  public static int mtrl_dropdown_arrow = 0x7f080410;
  public static int mtrl_ic_arrow_drop_down = 0x7f080411;
  public static int mtrl_ic_arrow_drop_up = 0x7f080412;
  public static int mtrl_ic_cancel = 0x7f080413;
  public static int mtrl_ic_check_mark = 0x7f080414;
  public static int mtrl_ic_checkbox_checked = 0x7f080415;
  public static int mtrl_ic_checkbox_unchecked = 0x7f080416;
  public static int mtrl_ic_error = 0x7f080417;
  public static int mtrl_ic_indeterminate = 0x7f080418;
  public static int mtrl_navigation_bar_item_background = 0x7f080419;
  public static int mtrl_popupmenu_background = 0x7f08041a;
  public static int mtrl_popupmenu_background_overlay = 0x7f08041b;
  /**
   * Because these fields aren't final, they are not constant expressions, so Java won't accept
   * them as case labels in a switch; code that dispatches on these ids has to compare them with if
   * and else instead.
   */
  public static int mtrl_switch_thumb = 0x7f08041c;
  public static int mtrl_switch_thumb_checked = 0x7f08041d;
  public static int mtrl_switch_thumb_checked_pressed = 0x7f08041e;
  public static int mtrl_switch_thumb_checked_unchecked = 0x7f08041f;
  public static int mtrl_switch_thumb_pressed = 0x7f080420;
  public static int mtrl_switch_thumb_pressed_checked = 0x7f080421;
  public static int mtrl_switch_thumb_pressed_unchecked = 0x7f080422;
  public static int mtrl_switch_thumb_unchecked = 0x7f080423;
  public static int mtrl_switch_thumb_unchecked_checked = 0x7f080424;
  public static int mtrl_switch_thumb_unchecked_pressed = 0x7f080425;
  public static int mtrl_switch_track = 0x7f080426;
  public static int mtrl_switch_track_decoration = 0x7f080427;
  public static int mtrl_tabs_default_indicator = 0x7f080428;
  /**
   * Values from 0x7f08043c through 0x7f080445 are consecutive; four values, 0x446 to 0x449 in the
   * low half, are then skipped before notification_template_icon_bg at 0x7f08044a.
   */
  public static int navigation_empty_icon = 0x7f08043c;
  public static int notification_action_background = 0x7f08043d;
  public static int notification_bg = 0x7f08043e;
  public static int notification_bg_low = 0x7f08043f;
  public static int notification_bg_low_normal = 0x7f080440;
  public static int notification_bg_low_pressed = 0x7f080441;
  public static int notification_bg_normal = 0x7f080442;
  public static int notification_bg_normal_pressed = 0x7f080443;
  public static int notification_icon_background = 0x7f080444;
  public static int notification_oversize_large_icon_bg = 0x7f080445;
  public static int notification_template_icon_bg = 0x7f08044a;
  public static int notification_template_icon_low_bg = 0x7f08044b;
  public static int notification_tile_bg = 0x7f08044c;
  public static int notify_panel_notification_icon_bg = 0x7f08044d;
  /**
   * test_level_drawable at 0x7f0804b0 and the two tooltip entries at 0x7f0804b2 and 0x7f0804b3
   * leave 0x7f0804b1 absent from this table.
   */
  public static int test_level_drawable = 0x7f0804b0;
  public static int tooltip_frame_dark = 0x7f0804b2;
  /**
   * The largest value, 0x7f0804b3, is still below 0x7fffffff, so every id here is a positive int
   * and sorting or comparing them needs no unsigned handling.
   */
  public static int tooltip_frame_light = 0x7f0804b3;
}
