/*
 * Wraps the Unity player activity so that text and events from native code are handled in Java.
 * Each string passed to onTranslate goes through two ordered chains of literal English-to-Chinese
 * replacements, and is then blanked if it carries one of three colour markers or still looks like
 * a single untranslated ASCII token. While isDebug is set, every incoming string is also logged
 * and appended to a file whose writer is opened in onCreate, flushed in onResume and closed in
 * onDestroy. Event names from native code arrive through onJniCall, are queued on a main-thread
 * Handler, and are dispatched by callJava to MobAssist dialog, insert and level-upload calls.
 */
package com.telsara.boot;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.mobbanana.host.MobAssist;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The JniBridge contract is met by onJniCall, whose work is moved onto the main thread before
 * anything else happens.
 */
public class FakerActivity extends UnityPlayerActivity implements JniBridge{

    /**
     * A boxed Boolean that starts as true, so file logging is on unless something changes this
     * field before onCreate runs.
     */
    public Boolean isDebug=true;

    /**
     * Null until saveTrans assigns it, and left open between calls so that appends keep going to
     * the same file.
     */
    public FileWriter fileWriter;

    /**
     * Bound to the main looper, so each message queued here is handled on the UI thread, whatever
     * thread sent it.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only this message code is acted on; its obj is cast to String, so anything else
                // stored there would throw ClassCastException.
                case HANDLER_MSG_CALLJAVA: {
                    String content = (String) msg.obj;
                    callJava(content);
                }
                break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is added to the window, so this call
        // comes before super.onCreate.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Hands this activity to the native method declared at the bottom of the class, once per
        // creation.
        registerCallBack(this);
        // fileWriter is only opened here; onTranslate, onResume and onDestroy touch it only under
        // the same isDebug check, so it is never used while null.
        if(isDebug){
            saveTrans();
        }
    }


    /**
     * Opens "eng11" in the app's files directory in append mode, so strings from earlier runs are
     * kept and new ones are added after them. The writer stays open for the life of the activity,
     * until onDestroy closes it, and any IOException is rethrown as a RuntimeException.
     */
    public void saveTrans(){
        // Uses app-private internal storage, so no storage permission is involved.
        File filesDir=this.getFilesDir();

        File file = new File(filesDir, "eng11");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            fileWriter=new FileWriter(file, true);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds its result from three steps: a long replace chain, a short second pass, then two
     * filters that can turn the result into an empty string. String.replace swaps every literal,
     * case-sensitive occurrence, including matches inside longer words, so "Bean" in "Beanie"
     * gives "豆ie".
     */
    public String onTranslate(String oldText){
        if(isDebug){
            // Logs each incoming string and appends it to the file, one per line. The file is
            // flushed in onResume and closed in onDestroy.
            Log.e(TAG, "onTranslate: " +oldText );
            try {
                fileWriter.write(oldText + "\n");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // Order matters because each replace sees the output of the ones before it, which is why
        // longer phrases sit above their own substrings. For example, "UNLOCKED" becomes "解锁"
        // here; if "UNLOCK" ran first, the same text would turn into "解锁ED".
        String translated= oldText.replace("Bronze Medal Bonus x2","铜牌 X2")
                .replace("", "").replace("", "").replace("START TUTORIAL", "开始教程")
                .replace("GOT IT!", "得到它!").replace("EAT ALL CHICKENS","把鸡全吃了")
                .replace("Fill your bar to upgrade your Character", "填满你的酒吧来升级你的角色")
                .replace("SKIP TUTORIAL","跳过教程").replace("KILL THE OPPONENT!","杀死对手!")
                .replace("Eliminate lower level Opponents to earn Gems","消灭低级对手以获得宝石")
                .replace("Escape from Stronger Opponents","逃离更强的对手")
                .replace("COLLECT ALL PIECES!","收集所有的碎片!")
                .replace("TUTORIAL COMPLETE!","教程完整!")
                .replace("DEATH MATCH OVER","死亡竞赛结束")
                .replace("MISSION COMPLETE","任务完成")
                .replace("Opponents Killed","对手杀了")
                .replace("Extra Time","额外的时间")
                .replace("Extra Gems","额外的宝石")
                .replace("Free Cards","免费的卡片")
                .replace("Free Gold","免费的黄金")
                .replace("DAILY REWARDS","每日奖励")
                .replace("Collection Count","收集数")
                .replace("Opponents Killed","对手杀了")
                .replace("In-Battle Upgrades","在战斗中升级")
                .replace("Collected Bonuses","收集的奖金")
                .replace("Battles Count","战斗数")
                .replace("Finished Leagues","完成了联赛")
                .replace("Character Upgrades","角色升级")

                .replace("No forced interruptions during game play.","在游戏过程中没有强制中断。")
                .replace("SPEED BONUS MAKES YOU FAST","速度加成让你跑得快")
                .replace("FINISH IN TOP 3 TO WIN","进入前三名赢得比赛")
                .replace("SHIELD BONUS PROTECTS","护盾加成")
                .replace("DEATH MATCH STARTED","死亡竞赛开始")
                .replace("Gold Medal Bonus","金牌奖金")

                .replace("LOADING ENVIRONMENT", "加载环境")
                .replace("GoldMedal Bonus", "金子奖金")
                .replace("PACHYCEPHALOSAURUS", "颅")
                .replace("NO ADS, NO BANNERS", "没有广告，没有横幅")
                .replace("SHIELD PROTECTION", "盾的保护")
                .replace("CRYSTAL NIGHTMARE", "水晶的噩梦")
                .replace("RHINOCEROS BEETLE", "犀牛甲虫")
                .replace("Congratulations!", "恭喜你!")
                .replace("FOREST CREATURE", "森林生物")
                .replace("Harry-Potter", "哈利")
                .replace("JAPANESE HORNET", "日本大黄蜂")
                .replace("HUMANOID SCARAB", "人形圣甲虫")
                .replace("PARASAUROLOPHUS", "副栉龙")
                .replace("DESERT SERPENT", "沙漠蛇")
                .replace("Vulcan Kingdom", "火神王国")
                .replace("Dilly_Dally", "浪费时间")
                .replace("cheesestick", "奶酪帮")
                .replace("Green_Giant", "绿巨人")
                .replace("Dirty-Harry", "肮脏的哈里")
                .replace("Whisper Forest", "低语森林")
                .replace("&Double-Double", "两双")
                .replace("miss-piggy", "猪小姐")
                .replace("Use your gems", "使用你的宝石")
                .replace("DILOPHOSAURUS", "双脊龙")
                .replace("Headlights", "头灯")
                .replace("Swiss_Miss", "瑞士小姐")
                .replace("is eliminated", "将被淘汰")
                .replace("BRACHIOSAURUS", "腕龙")
                .replace("FOREST DRAKE", "森林德雷克")
                .replace("Emerald City", "翡翠城")
                .replace("VELOCIRAPTOR", "伶盗龙")
                .replace("Death Valley", "死亡谷")
                .replace("?Filly-Fally", "斐济飞机")
                .replace("START BATTLE", "开始战斗")
                .replace("SPEED BOOOST", "速度增长")
                .replace("VENOM LIZARD", "毒液蜥蜴")
                .replace("UNDEAD EAGLE", "不死的鹰")
                .replace("GRAVE DIGGER", "掘墓人")
                .replace("bellbottoms*", "喇叭裤*")
                .replace("FROZEN GIANT", "冰冻的巨人")
                .replace("ANKYLOSAURUS", "甲龙")
                .replace("YOU EARNED:", "您获得了:")
                .replace("MECHA GOLEM", "机甲傀儡")
                .replace("BLACK WIDOW", "黑寡妇")
                .replace("Death Match", "死亡匹配")
                .replace("ABOMINATION", "令人厌恶的事物")
                .replace("STEGOSAURUS", "剑龙")
                .replace("DEVIL SATYRare eliminated", "恶魔被淘汰")
                .replace("Get Gold", "获得金")
                .replace("PLEASE WAIT", "请稍等")
                .replace("AIR WARLORD", "空气军阀")
                .replace("munchkin", "小矮人")
                .replace("PTERODACTYL", "翼手龙")
                .replace("ZOMBIE BEAR", "僵尸熊")
                .replace("MONSTER DOG", "怪物的狗")
                .replace("SWAMP HOUND", "沼泽猎犬")
                .replace("twizzler", "扭扭糖")
                .replace("CATERPILLAR", "毛毛虫")
                .replace("ZOMBIE BOAR", "僵尸野猪")
                .replace("bumblebee", "大黄蜂")
                .replace("LEAGUE PASS", "联盟通过")
                .replace("SPINOSAURUS", "棘龙")
                .replace("ENT BURNING", "ENT燃烧")
                .replace("Mini_Skirt?", "迷你裙吗?")
                .replace("Pink Forest", "粉红色的森林")
                .replace("TRICERATOPS", "三角龙")
                .replace("Herp-Derp", "二鹏人品")
                .replace("Dark Desert", "黑暗的沙漠")
                .replace("KILL GREEN", "击杀绿色")
                .replace("Mini-Me", "小拉拉")
                .replace("completed.", "完成。")
                .replace("dreamey", "梦晓")
                .replace("&Buttercup", "毛茛属植物")
                .replace("Connecting", "连接")
                .replace("ESCAPE RED", "逃避红色")
                .replace("FOREST IMP", "森林小鬼")
                .replace("skipper", "皮肤二")
                .replace("Green Land", "绿色的土地")
                .replace("START TUTORIAL", "开始教程").replace("GOT IT!", "得到它!")
                .replace("EAT ALL CHICKENS","把鸡全吃了")
                .replace("Fill your bar to upgrade your Character", "填满你的酒吧来升级你的角色")
                .replace("SKIP TUTORIAL","跳过教程").replace("KILL THE OPPONENT!","杀死对手!")
                .replace("Eliminate lower level Opponents to earn Gems","消灭低级对手以获得宝石")
                .replace("Escape from Stronger Opponents","逃离更强的对手")
                .replace("COLLECT ALL PIECES!","收集所有的碎片!")
                .replace("TUTORIAL COMPLETE!","教程完整!")
                .replace("DEATH MATCH OVER","死亡竞赛结束")
                .replace("MISSION COMPLETE","任务完成")
                .replace("Opponents Killed","对手杀了")
                .replace("Extra Time","额外的时间")
                .replace("Extra Gems","额外的宝石")
                .replace("Free Cards","免费的卡片")
                .replace("Free Gold","免费的黄金")
                .replace("DAILY REWARDS","每日奖励")
                .replace("Collection Count","收集数")
                .replace("Opponents Killed","对手杀了")
                .replace("In-Battle Upgrades","在战斗中升级")
                .replace("Collected Bonuses","收集的奖金")
                .replace("Battles Count","战斗数")
                .replace("Finished Leagues","完成了联赛")
                .replace("Character Upgrades","角色升级")
                .replace("SABERTOOTH", "剑齿虎")
                .replace("goldilocks", "金发女孩")
                .replace("TOMB SHADE", "墓阴影")
                .replace("@sourdough", "@教母")
                .replace("speedy", "快速")
                .replace("DINOSAURS", "恐龙")
                .replace("Sweet_Tea", "甜茶")
                .replace("freckles@", "@雀斑")
                .replace("Vibration", "振动")
                .replace("Purchases", "购买")
                .replace("Tater_Tot", "土豆丁")
                .replace("Twiggy", "苗条的")
                .replace("Get Lucky", "会很幸运")
                .replace("MECHA BOT", "机甲机器人")
                .replace("*inchworm", "*尺蠖")
                .replace("Cumulus", "积云")
                .replace("Selected", "选择")
                .replace("Smarty", "纪灵灵")
                .replace("Anvil", "铁砧")
                .replace("MY CARDS", "我的卡片")
                .replace("Lover", "情人")
                .replace("EARNINGS", "收益")
                .replace("hammer", "锤")
                .replace("(goonie)", "(信天翁)")
                .replace("Missions", "任务").replace("^Chickie", "^ 小鸡")
                .replace("Rainbow^", "彩虹^").replace("Dimples?", "酒窝吗?")
                .replace("Settings", "设置").replace("Hubby", "老公")
                .replace("OPTIMASS", "优化").replace("WEREWOLF", "狼人")
                .replace("^bootsie", "^ 因而哇").replace("SELECTED", "选择")
                .replace("[gizmo]", "(小发明)").replace("Iceland", "冰岛")
                .replace("Restore", "恢复").replace("thor", "托尔")
                .replace("Players", "球员").replace("Upgrade", "升级")
                .replace("v 1.0.0", "v 1.0.0").replace("ROBOLOX", "机器人")
                .replace("Collect", "收集").replace("UPGRADE", "升级")
                .replace("LEAGUES", "联盟").replace("MONSTER", "怪物")
                .replace("Leagues", "联盟").replace("MAMMOTH", "庞大的")
                .replace("Pinkie&", "小指").replace("^genius", "^天才")
                .replace("Rewards", "奖励").replace("(chain)", "(链条)")
                .replace("LEVEL", "等级").replace("cannoli", "奶油甜馅煎饼卷")
                .replace("Bean", "豆").replace("Privacy", "隐私")
                .replace("Buck", "巴克").replace("(matey)", "(朋友)")
                .replace("CYBORGX", "半机械").replace("MANTIS", "螳螂")
                .replace("TURTLE", "乌龟").replace("@chief", "@出机会")
                .replace("Mission", "任务").replace("Complete", "完整的")
                .replace("DAY", "一天").replace("RUN!", "快跑!").replace("PERFECT!", "完美!")
                .replace("AMAZING!", "神奇的!").replace("AWESOME!", "太棒了!")
                .replace("Worlds", "世界").replace("SPIDER", "蜘蛛").replace("Autumn", "秋天").replace("Doctor", "医生")
                .replace("Sounds", "听起来").replace("TREANT", "树精")
                .replace("?goose", "鹅吗?").replace("Policy", "政策")
                .replace("ROOMBA", "伦巴").replace("daria*", "大力 *")
                .replace("WORLDS", "世界").replace("ginger", "姜")
                .replace("#eagle", "#鹰").replace("Select", "选择")
                .replace("Lion", "狮子").replace("NO ADS", "没有广告")
                .replace("^Homer", "^荷马").replace("BATTLE", "战斗")
                .replace("UNLOCKED", "解锁").replace("UNLOCK", "解锁")
                .replace("LOCKED", "锁着的").replace("?pb&j", "?花生酱果酱")
                .replace("dingo", "澳洲野狗").replace("Cards", "卡片")
                .replace("DEMON", "恶魔").replace("T-REX", "霸王龙")
                .replace("ALIEN", "外星人").replace("League", "联盟")
                .replace("LEAGUE", "联盟").replace("Robin", "罗宾")
                .replace("sunny", "阳光明媚的").replace("Salt?", "盐吗?")
                .replace("Lovey", "宝贝").replace("Candy", "糖果")
                .replace("CLAIM", "获取").replace("Lefty", "左撇子")
                .replace("v-1.0", "v - 1.0").replace("Dino&", "恐龙")
                .replace("*Dork", "*码头").replace("READY", "准备好了")
                .replace("SET", "准备").replace("22nd", "第22")
                .replace("R2D5", "请问").replace("tyke", "小孩子")
                .replace("Hawk", "鹰").replace("WASP", "黄蜂")
                .replace("eliminated", "击杀").replace("Kill", "击杀")
                .replace("Silver Medal Bonus", "银奖");

        // Runs on the output of the first chain, so a word already turned into Chinese cannot
        // match again. "10th" and "12th" are handled before the bare "th" rule, so "10th" becomes
        // "第十" while "5th" becomes "5".
        String newText=translated
                .replace("", "")
                .replace("START TUTORIAL", "")
                .replace("GOT IT!", "")
                .replace("EAT ALL CHICKENS!", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("chip", "芯片")
                .replace("10th", "第十")
                .replace("FREE", "免费的")
                .replace("12th", "第十二")
                .replace("th", "")
                .replace("GET", "得到")
                .replace("BAT", "蝙蝠")
                .replace("BUY", "买")
                .replace("ash", "灰")
                .replace("2nd", "第二")
                .replace("You", "你")
                .replace("OK", "好的")
                .replace("GO", "出发")
                .replace("Mission", "任务")
                .replace("Complete", "完整的")
                .replace("DAY", "一天")
                .replace("RUN!", "快跑!")
                .replace("PERFECT!", "完美!")
                .replace("AMAZING!", "神奇的!")
                .replace("AWESOME!", "太棒了!")
        ;

        // Any text containing one of these three substrings comes back empty, whatever the chains
        // did to it. The third check looks for the bare hex string, so it matches with or without
        // the "<color=#" prefix.
        if(newText.contains("<color=#FF5151>") || newText.contains("<color=#FFDB2F>") || newText.contains("00D1FF")){
            newText="";
        }

        // Blanks text that is still one unbroken ASCII token after both passes. "Shop" gives "",
        // "Missions" gives "任务" and is kept, "x2" is kept because of its first character, and
        // "Shop now" is kept because of the space.
        if(isEnglishWordOrSentence(newText)){
            newText="";
        }
        // The result is either the translated text or "", never null. A null oldText would already
        // have thrown at the first replace call.
        return newText;
    }

    /**
     * True only if the whole text is one character that is not a digit, X, x or +, followed by any
     * number of ASCII letters, digits and punctuation marks. Space is not in the set, so "Shop" and
     * "Done!" match but "Shop now" does not. A string with any non-ASCII character, such as translated
     * Chinese, never matches. The empty string does not match, because one character is required.
     */
    public static boolean isEnglishWordOrSentence(String text) {
        // 使用正则表达式匹配英文单词或句子的模式
        String pattern = "^[^0-9Xx+][a-zA-Z_@#&?0-9\\p{Punct}*\\(\\)\\[\\]-]*$";
        // The pattern is compiled again on every call. Because matches() is used rather than
        // find(), the whole string has to fit the pattern.
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(text);
        return matcher.matches();
    }
    @Override
    protected void onResume() {
        // Call super before touching the writer.
        super.onResume();
        if(isDebug){
            try {
                // Writes out whatever is buffered, so the strings logged before each resume reach
                // the file, not only those logged before onDestroy.
                fileWriter.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the writer, which also writes out the strings logged since the last onResume.
        if(isDebug){
            try {
                fileWriter.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // Called only after the writer is closed, so the close happens while the activity is still
        // being torn down.
        super.onDestroy();
    }
    @Override
    public void onJniCall(String content) {

        // onJniCall may be called from a native thread. Sending through the main-looper handler
        // means callJava runs on the UI thread, in the order the calls were sent.
        Message msg = new Message();
        msg.what = HANDLER_MSG_CALLJAVA;
        msg.obj = content;
        handler.sendMessage(msg);
    }

    private  void callJava(String content){
        // A switch on a String throws NullPointerException if content is null. Names that match no
        // case fall to default and still reach the level check below.
        switch (content){
            case  "dialog_200":
                // The dialog_20x cases pass the numeric suffix of the event name as the id.
                MobAssist.showSNSNative("200");
                break;
            case  "dialog_201":
                MobAssist.showSNSNative("201");
                break;
            case  "dialog_202":
                MobAssist.showSNSNative("202");
                break;
            case  "dialog_203":

                MobAssist.showSNSNative("203");
                break;
            case  "inter_160":

                // The inter_16x cases pass the numeric suffix as the id and 1000 as the delay
                // argument.
                MobAssist.showSNSInsertDelay("160",1000);
                break;

            case  "inter_161":

                MobAssist.showSNSInsertDelay("161",1000);
                break;

            case  "inter_162":

                MobAssist.showSNSInsertDelay("162",1000);
                break;

            case  "inter_163":

                MobAssist.showSNSInsertDelay("163",1000);
                break;
            case  "inter_164":

                MobAssist.showSNSInsertDelay("164",1000);
                break;

            case  "inter_165":

                MobAssist.showSNSInsertDelay("165",1000);
                break;
            default:
                break;
        }
        // This check runs after the switch and independently of it, and it uses contains rather
        // than startsWith. "level_12" uploads 12. A remainder that is not an integer, such as
        // "level_a", throws NumberFormatException on the main thread, and nothing here catches it.
        if (content.contains("level_")) {
            int num=Integer.parseInt(content.replace("level_",""));
            MobAssist.uploadLevel(num);
        }

    }
    /**
     * Used as msg.what, so onJniCall and the handler's switch agree on which messages to dispatch.
     */
    static final int HANDLER_MSG_CALLJAVA = 1000;

    /**
     * Tag for the onTranslate log lines.
     */
    private static final String TAG = "FakerActivity";

    /**
     * Implemented in native code, with no Java body, and called once from onCreate with this
     * activity as its argument.
     */
    public native void registerCallBack(Object object);       // 注册一个回调函数
}
