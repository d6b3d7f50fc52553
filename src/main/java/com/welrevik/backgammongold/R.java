package com.welrevik.backgammongold;

public final class R {
  private R() {
  }

  public static final class color {
    public static int gold=0x7f050042;

    public static int gold_light=0x7f050043;

    public static int text_outline=0x7f050068;

    public static int window_bg=0x7f05006b;

    private color() {
    }
  }

  public static final class drawable {
    public static int avatar_bot_easy=0x7f070052;

    public static int avatar_bot_hard=0x7f070053;

    public static int avatar_bot_normal=0x7f070054;

    public static int avatar_player_1=0x7f070055;

    public static int avatar_player_2=0x7f070056;

    public static int bg_menu=0x7f070057;

    public static int bg_table=0x7f070058;

    public static int board_ebony=0x7f070059;

    public static int board_oak=0x7f07005a;

    public static int board_walnut=0x7f07005b;

    public static int btn_blue=0x7f07005c;

    public static int btn_blue_small=0x7f07005d;

    public static int btn_gold=0x7f070062;

    public static int btn_gold_small=0x7f070063;

    public static int btn_green=0x7f070064;

    public static int btn_green_small=0x7f070065;

    public static int btn_red=0x7f07006a;

    public static int btn_red_small=0x7f07006b;

    public static int btn_round_blue_back=0x7f07006c;

    public static int btn_round_blue_close=0x7f07006d;

    public static int btn_round_blue_hint=0x7f07006e;

    public static int btn_round_blue_home=0x7f07006f;

    public static int btn_round_blue_info=0x7f070070;

    public static int btn_round_blue_music=0x7f070071;

    public static int btn_round_blue_pause=0x7f070072;

    public static int btn_round_blue_play=0x7f070073;

    public static int btn_round_blue_plus=0x7f070074;

    public static int btn_round_blue_settings=0x7f070075;

    public static int btn_round_blue_sound_off=0x7f070076;

    public static int btn_round_blue_sound_on=0x7f070077;

    public static int btn_round_blue_stats=0x7f070078;

    public static int btn_round_blue_undo=0x7f070079;

    public static int btn_round_gold_back=0x7f07007a;

    public static int btn_round_gold_close=0x7f07007b;

    public static int btn_round_gold_hint=0x7f07007c;

    public static int btn_round_gold_home=0x7f07007d;

    public static int btn_round_gold_info=0x7f07007e;

    public static int btn_round_gold_music=0x7f07007f;

    public static int btn_round_gold_pause=0x7f070080;

    public static int btn_round_gold_play=0x7f070081;

    public static int btn_round_gold_plus=0x7f070082;

    public static int btn_round_gold_settings=0x7f070083;

    public static int btn_round_gold_sound_off=0x7f070084;

    public static int btn_round_gold_sound_on=0x7f070085;

    public static int btn_round_gold_stats=0x7f070086;

    public static int btn_round_gold_undo=0x7f070087;

    public static int btn_round_wood_back=0x7f070088;

    public static int btn_round_wood_close=0x7f070089;

    public static int btn_round_wood_hint=0x7f07008a;

    public static int btn_round_wood_home=0x7f07008b;

    public static int btn_round_wood_info=0x7f07008c;

    public static int btn_round_wood_music=0x7f07008d;

    public static int btn_round_wood_pause=0x7f07008e;

    public static int btn_round_wood_play=0x7f07008f;

    public static int btn_round_wood_plus=0x7f070090;

    public static int btn_round_wood_settings=0x7f070091;

    public static int btn_round_wood_sound_off=0x7f070092;

    public static int btn_round_wood_sound_on=0x7f070093;

    public static int btn_round_wood_stats=0x7f070094;

    public static int btn_round_wood_undo=0x7f070095;

    public static int btn_wood=0x7f070096;

    public static int btn_wood_small=0x7f070097;

    public static int card_day_claimed=0x7f070098;

    public static int card_day_normal=0x7f070099;

    public static int card_day_today=0x7f07009a;

    public static int card_table_ebony=0x7f07009b;

    public static int card_table_oak=0x7f07009c;

    public static int card_table_walnut=0x7f07009d;

    public static int checker_classic_a=0x7f07009e;

    public static int checker_classic_b=0x7f07009f;

    public static int checker_ruby_a=0x7f0700a0;

    public static int checker_ruby_b=0x7f0700a1;

    public static int checker_side_classic_a=0x7f0700a2;

    public static int checker_side_classic_b=0x7f0700a3;

    public static int checker_side_ruby_a=0x7f0700a4;

    public static int checker_side_ruby_b=0x7f0700a5;

    public static int dice_1=0x7f0700b9;

    public static int dice_2=0x7f0700ba;

    public static int dice_3=0x7f0700bb;

    public static int dice_4=0x7f0700bc;

    public static int dice_5=0x7f0700bd;

    public static int dice_6=0x7f0700be;

    public static int dice_roll_0=0x7f0700bf;

    public static int dice_roll_1=0x7f0700c0;

    public static int dice_roll_2=0x7f0700c1;

    public static int dice_roll_3=0x7f0700c2;

    public static int dice_roll_4=0x7f0700c3;

    public static int dice_roll_5=0x7f0700c4;

    public static int dice_roll_6=0x7f0700c5;

    public static int dice_roll_7=0x7f0700c6;

    public static int hero_walnut=0x7f0700c9;

    public static int hl_checker=0x7f0700ca;

    public static int hl_dot=0x7f0700cb;

    public static int hl_point=0x7f0700cc;

    public static int hl_tray=0x7f0700cd;

    public static int ic_check=0x7f0700d4;

    public static int ic_chest=0x7f0700d5;

    public static int ic_chest_open=0x7f0700d6;

    public static int ic_coin=0x7f0700d7;

    public static int ic_coins_stack=0x7f0700d8;

    public static int ic_dice=0x7f0700d9;

    public static int ic_launcher_bg=0x7f0700da;

    public static int ic_launcher_fg=0x7f0700db;

    public static int ic_lock=0x7f0700dc;

    public static int ic_robot=0x7f0700dd;

    public static int ic_star=0x7f0700de;

    public static int ic_star_empty=0x7f0700df;

    public static int ic_trophy=0x7f0700e0;

    public static int ic_two_players=0x7f0700e1;

    public static int ic_wheel=0x7f0700e2;

    public static int logo=0x7f0700e3;

    public static int panel_large=0x7f0700f3;

    public static int panel_medium=0x7f0700f4;

    public static int panel_small=0x7f0700f5;

    public static int pill_coin=0x7f0700f6;

    public static int pill_score=0x7f0700f7;

    public static int plate_player=0x7f0700f8;

    public static int plate_player_active=0x7f0700f9;

    public static int plate_row=0x7f0700fa;

    public static int plate_toast=0x7f0700fb;

    public static int ribbon_blue=0x7f0700fc;

    public static int ribbon_gray=0x7f0700fd;

    public static int ribbon_green=0x7f0700fe;

    public static int ribbon_red=0x7f0700ff;

    public static int tutorial_1=0x7f070103;

    public static int tutorial_2=0x7f070104;

    public static int tutorial_3=0x7f070105;

    public static int tutorial_4=0x7f070106;

    public static int wheel_face=0x7f070107;

    public static int wheel_frame=0x7f070108;

    public static int wheel_hub=0x7f070109;

    public static int wheel_pointer=0x7f07010a;

    private drawable() {
    }
  }

  public static final class font {
    public static int game_font=0x7f080000;

    private font() {
    }
  }

  public static final class id {
    public static int background_tint=0x7f090041;

    public static int badge_daily=0x7f090042;

    public static int badge_spin=0x7f090043;

    public static int banner_container=0x7f090044;

    public static int btn_back=0x7f09004d;

    public static int btn_daily=0x7f09004e;

    public static int btn_free_coins=0x7f09004f;

    public static int btn_how_to_play=0x7f090050;

    public static int btn_pause=0x7f090051;

    public static int btn_play_bot=0x7f090052;

    public static int btn_settings=0x7f090053;

    public static int btn_spin=0x7f090054;

    public static int btn_stats=0x7f090055;

    public static int btn_two_players=0x7f090056;

    public static int btn_undo=0x7f090057;

    public static int card_board=0x7f090059;

    public static int card_entry=0x7f09005a;

    public static int card_lock=0x7f09005b;

    public static int card_name=0x7f09005c;

    public static int card_play=0x7f09005d;

    public static int card_prize=0x7f09005e;

    public static int card_stakes=0x7f09005f;

    public static int coin_pill=0x7f090064;

    public static int coin_text=0x7f090065;

    public static int day1=0x7f09006c;

    public static int day2=0x7f09006d;

    public static int day3=0x7f09006e;

    public static int day4=0x7f09006f;

    public static int day5=0x7f090070;

    public static int day6=0x7f090071;

    public static int day7=0x7f090072;

    public static int day_amount=0x7f090073;

    public static int day_check=0x7f090074;

    public static int day_icon=0x7f090075;

    public static int day_label=0x7f090076;

    public static int dialog_buttons=0x7f09007a;

    public static int dialog_close=0x7f09007b;

    public static int dialog_content=0x7f09007c;

    public static int dialog_root=0x7f09007d;

    public static int dialog_title=0x7f09007e;

    public static int game_view=0x7f090087;

    public static int length_1=0x7f090094;

    public static int length_3=0x7f090095;

    public static int length_5=0x7f090096;

    public static int level_easy=0x7f090097;

    public static int level_hard=0x7f090098;

    public static int level_normal=0x7f090099;

    public static int level_row=0x7f09009a;

    public static int menu_logo=0x7f0900a0;

    public static int result_detail=0x7f0900b4;

    public static int result_icon=0x7f0900b5;

    public static int result_prize=0x7f0900b6;

    public static int result_prize_row=0x7f0900b7;

    public static int result_score=0x7f0900b8;

    public static int reward_amount=0x7f0900b9;

    public static int reward_icon=0x7f0900ba;

    public static int set_checkers=0x7f0900cc;

    public static int set_confirm=0x7f0900cd;

    public static int set_contact=0x7f0900ce;

    public static int set_more=0x7f0900cf;

    public static int set_music=0x7f0900d0;

    public static int set_privacy=0x7f0900d1;

    public static int set_privacy_options=0x7f0900d2;

    public static int set_rate=0x7f0900d3;

    public static int set_sound=0x7f0900d4;

    public static int set_vibration=0x7f0900d5;

    public static int splash_logo=0x7f0900dc;

    public static int stat_backgammons=0x7f0900e2;

    public static int stat_easy=0x7f0900e3;

    public static int stat_gammons=0x7f0900e4;

    public static int stat_hard=0x7f0900e5;

    public static int stat_normal=0x7f0900e6;

    public static int stat_played=0x7f0900e7;

    public static int stat_rate=0x7f0900e8;

    public static int stat_streak=0x7f0900e9;

    public static int stat_won=0x7f0900ea;

    public static int table_cards=0x7f0900ee;

    public static int table_title=0x7f0900ef;

    public static int toast=0x7f090105;

    public static int tut_image=0x7f090108;

    public static int tut_page=0x7f090109;

    public static int tut_text=0x7f09010a;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_game=0x7f0c001c;

    public static int activity_menu=0x7f0c001d;

    public static int activity_splash=0x7f0c001e;

    public static int activity_table=0x7f0c001f;

    public static int dialog_base=0x7f0c0024;

    public static int view_daily=0x7f0c0032;

    public static int view_day_cell=0x7f0c0033;

    public static int view_result=0x7f0c0034;

    public static int view_reward=0x7f0c0035;

    public static int view_settings=0x7f0c0036;

    public static int view_stats=0x7f0c0037;

    public static int view_table_card=0x7f0c0038;

    public static int view_tutorial=0x7f0c0039;

    public static int view_wheel=0x7f0c003a;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0d0000;

    private mipmap() {
    }
  }

  public static final class raw {
    public static int music_game=0x7f0e0000;

    public static int music_menu=0x7f0e0001;

    public static int sfx_bear_off=0x7f0e0002;

    public static int sfx_checker=0x7f0e0003;

    public static int sfx_click=0x7f0e0004;

    public static int sfx_coin=0x7f0e0005;

    public static int sfx_dice_land=0x7f0e0006;

    public static int sfx_dice_shake=0x7f0e0007;

    public static int sfx_hit=0x7f0e0008;

    public static int sfx_lose=0x7f0e0009;

    public static int sfx_reward=0x7f0e000a;

    public static int sfx_tick=0x7f0e000b;

    public static int sfx_win=0x7f0e000c;

    private raw() {
    }
  }

  public static final class string {
    public static int app_name=0x7f0f001c;

    public static int back=0x7f0f001d;

    public static int backgammon_win=0x7f0f001e;

    public static int bot_easy_name=0x7f0f001f;

    public static int bot_hard_name=0x7f0f0020;

    public static int bot_normal_name=0x7f0f0021;

    public static int bot_starts=0x7f0f0022;

    public static int checkers=0x7f0f002a;

    public static int checkers_classic=0x7f0f002b;

    public static int checkers_ruby=0x7f0f002c;

    public static int choose_table=0x7f0f002d;

    public static int claim=0x7f0f002e;

    public static int close=0x7f0f002f;

    public static int collect=0x7f0f0030;

    public static int come_back_tomorrow=0x7f0f0031;

    public static int confirm_moves=0x7f0f0044;

    public static int congratulations=0x7f0f0045;

    public static int contact_us=0x7f0f0046;

    public static int daily=0x7f0f0048;

    public static int daily_reward=0x7f0f0049;

    public static int day_n=0x7f0f004a;

    public static int defeat=0x7f0f004b;

    public static int difficulty=0x7f0f004c;

    public static int done=0x7f0f004d;

    public static int double_reward=0x7f0f004e;

    public static int easy=0x7f0f004f;

    public static int entry=0x7f0f0050;

    public static int free_coins=0x7f0f0054;

    public static int game_won_by=0x7f0f0055;

    public static int gammon_win=0x7f0f0056;

    public static int got_it=0x7f0f0057;

    public static int hard=0x7f0f0058;

    public static int home=0x7f0f0059;

    public static int how_to_play=0x7f0f005a;

    public static int how_to_play_title=0x7f0f005b;

    public static int lucky_spin=0x7f0f005c;

    public static int match_length=0x7f0f005d;

    public static int match_to=0x7f0f005e;

    public static int match_won_by=0x7f0f005f;

    public static int more_games=0x7f0f0060;

    public static int music=0x7f0f0061;

    public static int next=0x7f0f0065;

    public static int next_game=0x7f0f0066;

    public static int no_moves=0x7f0f0067;

    public static int normal=0x7f0f0068;

    public static int not_enough_coins=0x7f0f0069;

    public static int not_enough_coins_msg=0x7f0f006a;

    public static int not_enough_coins_title=0x7f0f006b;

    public static int off=0x7f0f006f;

    public static int on=0x7f0f0078;

    public static int paused=0x7f0f0079;

    public static int pips=0x7f0f007a;

    public static int play=0x7f0f007b;

    public static int play_vs_bot=0x7f0f007c;

    public static int player_1=0x7f0f007d;

    public static int player_1_starts=0x7f0f007e;

    public static int player_2=0x7f0f007f;

    public static int player_2_starts=0x7f0f0080;

    public static int points=0x7f0f0081;

    public static int prev=0x7f0f0082;

    public static int privacy_options=0x7f0f0083;

    public static int privacy_policy=0x7f0f0084;

    public static int prize=0x7f0f0085;

    public static int quit=0x7f0f0086;

    public static int quit_lose_entry=0x7f0f0087;

    public static int quit_question=0x7f0f0088;

    public static int rate_us=0x7f0f0089;

    public static int rematch=0x7f0f008a;

    public static int resume=0x7f0f008b;

    public static int roll=0x7f0f008c;

    public static int settings=0x7f0f0095;

    public static int single_win=0x7f0f0096;

    public static int sound=0x7f0f0097;

    public static int spin=0x7f0f0098;

    public static int spin_ad=0x7f0f0099;

    public static int spin_free=0x7f0f009a;

    public static int stat_backgammons=0x7f0f009b;

    public static int stat_easy=0x7f0f009c;

    public static int stat_gammons=0x7f0f009d;

    public static int stat_hard=0x7f0f009e;

    public static int stat_normal=0x7f0f009f;

    public static int stat_played=0x7f0f00a0;

    public static int stat_rate=0x7f0f00a1;

    public static int stat_streak=0x7f0f00a2;

    public static int stat_won=0x7f0f00a3;

    public static int statistics=0x7f0f00a4;

    public static int stats=0x7f0f00a5;

    public static int table_ebony=0x7f0f00a7;

    public static int table_oak=0x7f0f00a8;

    public static int table_walnut=0x7f0f00a9;

    public static int tut_1=0x7f0f00aa;

    public static int tut_2=0x7f0f00ab;

    public static int tut_3=0x7f0f00ac;

    public static int tut_4=0x7f0f00ad;

    public static int two_players=0x7f0f00ae;

    public static int undo=0x7f0f00af;

    public static int unlock_for=0x7f0f00b0;

    public static int vibration=0x7f0f00b1;

    public static int victory=0x7f0f00b2;

    public static int video_not_ready=0x7f0f00b3;

    public static int watch_video=0x7f0f00b4;

    public static int you=0x7f0f00b6;

    public static int you_start=0x7f0f00b7;

    private string() {
    }
  }

  public static final class style {
    public static int AppTheme=0x7f100005;

    public static int GameDialog=0x7f1000a2;

    public static int StatLabel=0x7f1000be;

    public static int StatTile=0x7f1000bf;

    public static int StatValue=0x7f1000c0;

    private style() {
    }
  }
}
