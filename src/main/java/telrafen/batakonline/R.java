package telrafen.batakonline;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int arka=0x7f020000;
        public static final int bubble=0x7f020001;
        public static final int cards=0x7f020002;
        public static final int hemenoyna1=0x7f020003;
        public static final int hemenoyna2=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int kacel=0x7f020006;
        public static final int maca=0x7f020007;
        public static final int mute=0x7f020008;
        public static final int muted=0x7f020009;
        public static final int otur1=0x7f02000a;
        public static final int otur2=0x7f02000b;
        public static final int otur3=0x7f02000c;
        public static final int scroll=0x7f02000d;
        public static final int skortap=0x7f02000e;
        public static final int tabla=0x7f02000f;
        public static final int tablaactive=0x7f020010;
        public static final int yenile1=0x7f020011;
        public static final int yenile2=0x7f020012;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int at=0x7f040000;
        public static final int cek=0x7f040001;
        public static final int dagit=0x7f040002;
        public static final int yapst=0x7f040003;
    }
    public static final class string {
        public static final int alphanumeric_warning=0x7f050029;
        public static final int app_name=0x7f050000;
        public static final int call_friends=0x7f050021;
        public static final int cancel=0x7f050028;
        public static final int change_name=0x7f050005;
        public static final int change_name_menu=0x7f050026;
        public static final int change_name_text=0x7f050024;
        public static final int chatoff=0x7f050014;
        public static final int chaton=0x7f050015;
        public static final int close=0x7f05001f;
        public static final int complaint=0x7f050013;
        public static final int complaint_message=0x7f05001d;
        public static final int connection_lost=0x7f05000a;
        public static final int credit=0x7f050022;
        public static final int credit_desc=0x7f05002c;
        public static final int donate=0x7f050035;
        public static final int exit=0x7f050003;
        public static final int goto_room=0x7f050012;
        public static final int incompatible_device=0x7f050019;
        public static final int insufficient_credits=0x7f05002b;
        public static final int max_ten_char=0x7f050025;
        public static final int name_taken=0x7f05002a;
        public static final int new_game=0x7f05000c;
        public static final int new_game_starting=0x7f050002;
        public static final int new_version=0x7f05000e;
        public static final int no_reference=0x7f050032;
        public static final int not_connected=0x7f05000b;
        public static final int not_your_turn=0x7f05000d;
        public static final int ok=0x7f050027;
        public static final int online=0x7f050011;
        public static final int open_chat=0x7f050018;
        public static final int other_games=0x7f050033;
        public static final int player_entered=0x7f050008;
        public static final int player_left=0x7f050007;
        public static final int points=0x7f050006;
        public static final int reference_desc=0x7f050031;
        public static final int remove_ad=0x7f05002e;
        public static final int remove_ad_desc=0x7f05002d;
        public static final int remove_ad_menu=0x7f050023;
        public static final int share=0x7f05001a;
        public static final int share_content=0x7f05001c;
        public static final int share_menu=0x7f05001b;
        public static final int share_message=0x7f050020;
        public static final int silence=0x7f05000f;
        public static final int sound=0x7f050004;
        public static final int soundoff=0x7f050017;
        public static final int soundon=0x7f050016;
        public static final int support=0x7f050030;
        public static final int support_desc=0x7f05002f;
        public static final int support_us=0x7f050034;
        public static final int tap_screen=0x7f050001;
        public static final int transfering_table=0x7f050009;
        public static final int waiting=0x7f050010;
        public static final int write_complaint=0x7f05001e;
    }
}
