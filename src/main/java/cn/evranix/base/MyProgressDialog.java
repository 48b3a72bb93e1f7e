/*
 * Shows a loading dialog, built entirely in code, with a spinning image and a caption, and closes
 * it by itself after a set time. The constructors build the animations, the layout and the Dialog
 * in that order, because the layout needs the context and display metrics and the dialog needs the
 * layout. Each showDialog call starts a new Timer that ticks every 500 ms on its own thread and
 * dismisses the dialog once the ticks pass the display time. Every dismissal, timed or not,
 * reaches onDismiss. It stops the timer and calls the overridable onDialogDismiss for timed
 * closes, or for any close when isRunDismiss is set.
 */
package cn.evranix.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evranix.baseactivity.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义加载中提示对话框
 */
public class MyProgressDialog implements DialogInterface.OnDismissListener {

    /**
     * Tick period of the timer. With the default 10000 ms display time the dialog closes on the
     * 21st tick, which runs 10000 ms after showing.
     */
    private static final int timeOffset = 500;//定时任务的间隔时间，单位 ms
    /**
     * Minimum sizes in dp. They also fix the size of the inner image area, which creatLayout
     * converts to pixels by density.
     */
    private static final int MINWIDTH = 147;//对话框的最小宽度
    private static final int MINHEIGHT = 60;//对话框的最小高度

    private DisplayMetrics dm;                                            //在Activity中调用Context.getResource().getDisplayMetrics()获得,该类表示了屏幕的密度以及字体缩放的信息
    private Context context;                                            //应用程序的上下文
    private Dialog dialog;                                                //Dialog对象
    private Timer timer;                                                //定时器
    private TimerTask timerTask;                                        //定时任务
    private LinearLayout layout;                                        //对话框内部布局
    private ImageView image;                                            //显示的图片
    private TextView text;                                                //显示文字的textView

    private int count = 0;                                                //定时器的计数器
    /**
     * Read by the timer task on every tick. A value of zero or less closes the dialog on the first
     * tick, right after showing.
     */
    private int time = 10000;                                            //对话框显示的时间默认为10s
    private boolean isCanceledOnTouchOutside;                            //对话框是否可以被点击其他区域取消
    private boolean isCancelable = true;                                //对话框是否可以被取消
    /**
     * onDismiss reads this to tell a timed close apart from a back-key, outside-touch or
     * cancelDialog close.
     */
    private boolean isTimeUpCancle = false;                            //对话框是否是时间计时到了 而取消的  默认为false
    /**
     * Read only in onDismiss, so a change through setRunDismiss applies from the next dismissal
     * on.
     */
    private boolean isRunDismiss = false;                                //是否要在dialog被消除的时候执行onDialogDismiss

    /**
     * Duration of all four animations. A change only takes effect through setAnimationTime, which
     * rebuilds them.
     */
    private int animationTime = 1500;                                    //动画的持续时间 默认为1.5s
    private Animation animation_alpha;                                    //透明度动画
    private Animation animation_rotate;                                //旋转动画
    private Animation animation_scale;                                    //缩放动画
    private Animation animation_translate;                                //移动动画
    private AnimationSet animationSet;                                    //动画集

    /**
     * @param context
     */
    public MyProgressDialog(Context context, DisplayMetrics dm) {
        // The assignments must come first, because creatLayout reads context and dm, and
        // initDialog needs the layout that creatLayout returns.
        this.context = context;
        this.dm = dm;
        initAnimation();
        layout = creatLayout();
        initDialog();
    }

    /**
     * @param context
     * @param isRunDismiss 是否要在dialog消除的时候执行onDialogDismiss
     */
    public MyProgressDialog(Context context, boolean isRunDismiss, DisplayMetrics dm) {
        // Setting the flag after the dialog is built is enough, since it is only read when a
        // dismissal happens.
        this(context, dm);
        this.isRunDismiss = isRunDismiss;
    }

    /**
     * @param context
     * @param time    对话框显示的时间
     */
    public MyProgressDialog(Context context, int time, DisplayMetrics dm) {
        // time is only read by the timer task, so overriding the 10000 ms default here still
        // applies to the first show.
        this(context, dm);
        this.time = time;
    }

    /**
     * @param context
     * @param isRunDismiss 是否要在dialog被消除的时候执行onDialogDismiss
     * @param time         对话框显示的时间
     */
    public MyProgressDialog(Context context, int time, boolean isRunDismiss, DisplayMetrics dm) {
        this(context, time, dm);
        this.isRunDismiss = isRunDismiss;
    }

    /**
     * 初始化计数器 和定时器
     */
    private void initParams() {

        // Resetting these gives a second show a full display time and keeps it from inheriting the
        // timed-close mark of the previous show.
        count = 0;
        isTimeUpCancle = false;
        // A new Timer is created on every show, because a cancelled java.util.Timer cannot
        // schedule again. A Timer still running from an earlier show is cancelled first.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A fresh TimerTask is needed as well, because a TimerTask that has already been scheduled
        // cannot be scheduled again.
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's thread, not the UI thread. Example with time 3000: count is
                // 1 at 0 ms and 7 at 3000 ms, where 7 × 500 = 3500 > 3000 closes the dialog. At
                // count 6, 3000 is not greater than 3000.
                count++;
                if (count * timeOffset > time) { //计数次数 乘以 间隔时间 大于 显示的时间
                    // This stays true until cancelDialog or the next show resets it.
                    isTimeUpCancle = true;
                    // This dismissal triggers onDismiss, which cancels this timer and task, so no
                    // further ticks follow.
                    dialog.dismiss();
                }
            }
        };
    }

    /**
     * 内部布局的创建：由里而外逐级增大
     *
     * @return
     */
    private LinearLayout creatLayout() {

/*  ************************最外层************************  */
        LinearLayout layout = new LinearLayout(context);                                                                            //传入上下文  创建布局
        // The outer vertical box wraps its content: the fixed-size image area on top and the
        // caption below, both centred.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);//设定布局参数
        layout.setLayoutParams(layoutParams);                                                                                        //设置布局参数
        layout.setOrientation(LinearLayout.VERTICAL);                                                                                //设定方向 垂直
        layout.setGravity(Gravity.CENTER);                                                                                            //设定重力 居中
        layout.setPadding(10, 10, 10, 5);                                                                                            //设定内边距

         /*************设置背景************/
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{5, 5, 5, 5, 5, 5, 5, 5}, null, null));        //创建绘画对象  圆角矩形 四个角的圆角半径均为5
        // The corner radii above are raw pixels and are not multiplied by density, unlike the
        // image area below.
        drawable.getPaint().setColor(Color.WHITE);                                                                                    //内容填充颜色 白色
        drawable.getPaint().setStyle(android.graphics.Paint.Style.FILL);                                                            //画布类型 填充

        if (Build.VERSION.SDK_INT < 16) {                                                                                        //这里的写法是因为 :setBackground只有API 16之后才能使用      setBackgroundDrawable在API 16之后被弃用 但仍然可用
            layout.setBackgroundDrawable(drawable);                                                                    //设定背景 drawable
        } else {
            layout.setBackground(drawable);                                                                                        //设定背景 drawable
        }

/*  ************************内层************************  */
        LinearLayout.LayoutParams layoutParams_image = new LinearLayout.LayoutParams((int) (MINWIDTH * dm.density), (int) (MINHEIGHT * dm.density));//设定布局参数  乘以密度以适应不同分辨率的手机
        LinearLayout imageLayout = new LinearLayout(context);                                                                         //创建布局
        imageLayout.setLayoutParams(layoutParams_image);
        imageLayout.setGravity(Gravity.CENTER);                                                                                     //设定重力 居中

        // image and text are kept in fields so that showDialog and the setters can change them
        // after the layout is built.
        image = new ImageView(context);                                                                                                //图片
        text = new TextView(context);                                                                                                //文字显示
        text.setGravity(Gravity.CENTER);                                                                                            //文字显示重力

        imageLayout.addView(image);                                                                                                 //内层布局中 添加图片
        layout.addView(imageLayout);                                                                                                 //添加到布局中
        layout.addView(text);                                                                                                        //添加到布局中
        return layout;
    }

    /**
     * 初始化动画对象
     */
    private void initAnimation() {

        animation_alpha = new AlphaAnimation(0.1f, 1.0f);                                                                            //创建一个透明度改变的动画 效果从接近透明到完全不透明
        animation_alpha.setRepeatCount(0);                                                                                            //设置动画循环的次数 0表示不循环 即 只执行一次
        animation_alpha.setDuration(animationTime);                                                                                    //持续的时间 毫秒值

        // showDialog starts this animation on the image. Restarting with a linear interpolator
        // gives a steady spin of one turn per animationTime ms, 1500 by default.
        animation_rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); //创建一个旋转动画 以自身中心为轴点顺时针旋转360度
        animation_rotate.setRepeatCount(Animation.INFINITE);                                                                        //设定动画的循环次数--无限
        animation_rotate.setInterpolator(new LinearInterpolator());                                                                    //线性插值器 匀速旋转
        animation_rotate.setStartOffset(-1);                                                                                        //动画开始前的预延迟时间
        animation_rotate.setRepeatMode(Animation.RESTART);                                                                            //重复执行动画的模式 从头开始
        animation_rotate.setDuration(animationTime);                                                                                //持续的时间 毫秒值

        animation_scale = new ScaleAnimation(0.1f, 3.0f, 0.1f, 3.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//创建一个缩放动画  依次为 起始X坐标上的伸缩尺寸 结束X坐标上的伸缩尺寸 起始Y坐标上的伸缩尺寸 结束Y坐标上的伸缩尺寸 缩放中心点X坐标类型及位置 缩放中心点Y坐标类型及位置
        animation_scale.setRepeatCount(0);                                                                                            //设定动画的循环次数--一次
        animation_scale.setDuration(animationTime);                                                                                    //持续的时间 毫秒值

        animation_translate = new TranslateAnimation(-20.0f, 300.0f, -20.0f, 300.0f);                                                //创建一个移动动画  依次为 起始点X坐标 结束点X坐标 起始点Y坐标 结束点Y坐标
        animation_translate.setRepeatCount(0);                                                                                        //设定动画的循环次数--一次
        animation_translate.setDuration(animationTime);                                                                                //持续的时间 毫秒值

        animationSet = new AnimationSet(true);                                                                                        //创建一个动画集 如果为true 则表示动画集里面的每个动画将共享的一个插值器 如果为false 表示是每个动画都设定自己的插值器
        animationSet.addAnimation(animation_alpha);                                                                                    //为动画集添加透明度动画
        animationSet.addAnimation(animation_rotate);                                                                                //为动画集添加旋转动画
        animationSet.addAnimation(animation_scale);                                                                                    //为动画集添加缩放动画
        animationSet.addAnimation(animation_translate);                                                                                //为动画集添加移动动画

    }

    /**
     * 初始化Dialog对话框
     */
    private void initDialog() {

        // Built once per instance and reused by every show. requestWindowFeature has to run before
        // setContentView, as Dialog requires.
        dialog = new Dialog(context, R.style.transdialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);                                                                        //没有窗口抬头
        // Both flags take their field values at construction: cancelable true and outside touch
        // false, until the setters change them.
        dialog.setCancelable(isCancelable);                                                                                            //是否可被返回键消除对话框
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);                                                                    //是否可通过点击外部取消对话框
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));        //设置自定义的布局及它的布局参数 传入布局控件 设置为充斥父布局
    }

    /**
     * 显示对话框   有计时的动作
     */
    public void showDialog() {
        // initParams must run first. It supplies the Timer and TimerTask that the schedule call
        // below uses, after onDismiss nulled them at the last close.
        initParams();                                                                                                                //初始化定时器
        image.startAnimation(animation_rotate);                                                                                        //将动画赋予image

        dialog.show();                                                                                                                //显示对话框
        // Back-key, outside-touch, timed and cancelDialog closes all arrive in onDismiss through
        // this listener.
        dialog.setOnDismissListener(this);                                                                                            //设定Dismiss监听器

        // The first tick runs at once, so count is already 1 at show time and each later tick adds
        // 500 ms.
        timer.schedule(timerTask, 0, timeOffset);                                                                                    //开启定时器        0:延迟毫秒值  timeOffset(500):循环间隔 500ms
    }

    /**
     * 显示对话框 并显示设置字符串内容
     *
     * @param content
     */
    public void showDialog(String content) {
        // The caption is set before showing and stays for later shows that pass no text.
        setShowText(content);
        showDialog();
    }

    /**
     * 显示对话框 并显示更改前景图片
     *
     * @param id
     */
    public void showDialog(String content, int id) {
        // Sets the image first, then goes through showDialog(String), so both the image and the
        // caption change before the timer starts.
        setImageBackground(id);
        showDialog(content);
    }

    /**
     * 显示对话框 并显示更改前景图片
     *
     * @param id
     */
    public void showDialog(int id) {
        setImageBackground(id);
        showDialog();
    }

    /**
     * 取消对话框
     */
    public void cancelDialog() {
        // Cleared first, so onDismiss treats this as a manual close and runs onDialogDismiss only
        // when isRunDismiss is true.
        isTimeUpCancle = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 设置计时
     *
     * @param time
     */
    public void setTime(int time) {
        // The task reads the field on every tick, so a change applies even to a show that is
        // already running, at the next check.
        this.time = time;
    }

    /**
     * 设置对话框是否可以被点击其他区域取消
     *
     * @param isCanceledOnTouchOutside
     */
    public void setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        // The dialog already exists from construction, so the change is passed to it at once. The
        // field only records the value, and setCancelable below follows the same pattern.
        this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

    }

    /**
     * 设置对话框是否可以被返回键取消
     *
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        this.isCancelable = cancelable;
        dialog.setCancelable(cancelable);
    }

    /**
     * 设置动画播放时间
     *
     * @param time
     */
    public void setAnimationTime(int time) {
        // Rebuilds all animations with the new duration. A spin already running on the image keeps
        // its old duration, and the next showDialog starts the rebuilt rotation.
        this.animationTime = time;
        initAnimation();
    }

    /**
     * String资源string 传入字符串中内容直接显示在TextView上
     *
     * @param content
     */
    public void setShowText(String content) {
        text.setText(content);
    }

    /**
     * 资源id string 此处为string的id
     *
     * @param id
     */
    public void setShowText(int id) {
        // Looks the id up as a string resource. getString throws Resources.NotFoundException for
        // an unknown id.
        text.setText(context.getResources().getString(id));
    }

    /**
     * 设置前景图片
     *
     * @param id
     */
    public void setImageBackground(int id) {
        // Sets the drawable as the ImageView's background rather than its source. With no source
        // set, this background is what the rotation spins.
        image.setBackgroundResource(id);
    }

    /**
     * 设置背景图片
     *
     * @param id
     */
    public void setLayoutBackground(int id) {
        // Replaces the rounded white drawable set in creatLayout.
        layout.setBackgroundResource(id);
    }

    /**
     * 设置背景色
     *
     * @param id 颜色值
     */
    public void setLayoutBackgroundColor(int id) {
        // Takes a colour value, not a resource id. It also replaces the rounded drawable, so the
        // corners become square.
        layout.setBackgroundColor(id);
    }

    /**
     * 初始化显示框内部布局的宽度 高度，UI单位dp
     *
     * 1.不能小于最小宽度147，最小高度60；
     * 2.不能大于屏幕宽度减去50像素，
     * 3.不能大于1/3 * 手机屏幕高度
     *
     * @param width
     * @param height
     */
    public void setLayoutSize(int width, int height) {
        // Clamping happens in dp: the value is first raised to the minimum, then capped at the
        // screen limit, so on a very small screen the cap wins over the minimum.
        if (width < MINWIDTH) {
            width = MINWIDTH;
        }

        if (height < MINHEIGHT) {
            height = MINHEIGHT;
        }

        // Example at density 2 on a 1080 × 1920 pixel screen: the width cap is (1080 − 50) / 2 =
        // 515 dp and the height cap is 1920 / 3 / 2 = 320 dp. A request of 100 × 400 therefore
        // becomes 147 × 320 dp.
        width = width > (dm.widthPixels - 50) / dm.density ? (int) ((dm.widthPixels - 50) / dm.density) : width;//避免宽度超过屏幕宽度
        height = height > dm.heightPixels / 3 / dm.density ? (int) (dm.heightPixels / 3 / dm.density) : height;//避免高度超过1/3屏幕
        // The compound assignment narrows the float product back to int and drops any fraction. At
        // density 1.5 a width of 147 becomes 220 pixels.
        width *= dm.density;
        height *= dm.density;
        // These FrameLayout parameters replace the LinearLayout parameters that creatLayout set on
        // the outer box.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        layout.setLayoutParams(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal. Cancelling and nulling the timer and task keeps a closed
        // dialog from ticking, and initParams builds new ones on the next show.
        if (timer != null) {
            timer.cancel();    //定时器结束
        }

        if (timerTask != null) {
            timerTask.cancel();
        }
        timer = null;
        timerTask = null;

        // With the default isRunDismiss false, only a timed close reaches onDialogDismiss. With it
        // true, every close does.
        if (isTimeUpCancle || isRunDismiss) { //如果是时间到了 取消  或者标志成了true 表示在对话框消除的时候要执行的方法
            onDialogDismiss();
        }
    }

    public void setRunDismiss(boolean isRunDismiss) {
        this.isRunDismiss = isRunDismiss;
    }

    /**
     * 供子类重写的方法
     */
    public void onDialogDismiss() {
    }
}
