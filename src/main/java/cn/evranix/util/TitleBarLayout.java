/*
 * A RelativeLayout title bar with three slots (left, center and right), each a ChildLayout that
 * holds an icon ImageButton and a text Button inside a LinearLayout. The constructor creates the
 * slots, reads icons, texts, directions, sizes and colors from XML attributes, and only then
 * arranges each slot's icon and text by its direction. It pins the left slot to the parent's left
 * edge, the right slot to the right edge and the center slot to the middle. Left and right texts
 * change color while pressed. setShowIcon and setShowText toggle visibility with a three-bit mask
 * in which left is the high bit.
 */
package cn.evranix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.evranix.baseactivity.R;

@SuppressLint("ClickableViewAccessibility")
public class TitleBarLayout extends RelativeLayout {
	
	/**
	 * Bit values to OR together for setShowIcon and setShowText. For example, SHOWICON_LEFT |
	 * SHOWICON_RIGHT = 5 (0b101) shows the left and right icons and hides the center one.
	 */
	public static int SHOWICON_LEFT = 4;
	public static int SHOWICON_CENTER = 2;
	public static int SHOWICON_RIGHT = 1;
	public static int SHOWTEXT_LEFT = 4;
	public static int SHOWTEXT_CENTER = 2;
	public static int SHOWTEXT_RIGHT = 1;
	
	/**
	 * Set after the super constructor returns but before the constructor body runs, so
	 * getResources is available. Multiplying by it turns dp into pixels, e.g. 14 dp at density 2.0
	 * is 28 px.
	 */
	private float screen_density = getResources().getDisplayMetrics().density;

	/**
	 * Applied to the left or right text on ACTION_DOWN; textUnpressColor is restored on ACTION_UP
	 * or ACTION_CANCEL.
	 */
	private int textPressColor;
	private int textUnpressColor;

	private ChildLayout leftLayout;
	private ChildLayout centerLayout;
	private ChildLayout rightLayout;

	public TitleBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must run first, because every attribute read below writes into the three slots it
		// creates.
		creatView(context);
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBarLayout);
		// A missing resource gives -1, which hides the icon.
		int leftbg = ta.getResourceId(R.styleable.TitleBarLayout_leftIcon, -1);
		if (leftbg > 0) {
			leftLayout.getIcon().setBackgroundResource(leftbg);
		} else {
			leftLayout.getIcon().setVisibility(View.GONE);
		}
		int centerbg = ta.getResourceId(R.styleable.TitleBarLayout_centerIcon, -1);
		if (centerbg > 0) {
			centerLayout.getIcon().setBackgroundResource(centerbg);
		} else {
			centerLayout.getIcon().setVisibility(View.GONE);
		}
		int rightbg = ta.getResourceId(R.styleable.TitleBarLayout_rightIcon, -1);
		if (rightbg > 0) {
			rightLayout.getIcon().setBackgroundResource(rightbg);
		} else {
			rightLayout.getIcon().setVisibility(View.GONE);
		}

		// A null text leaves the button's text unchanged.
		String lefttext = ta.getString(R.styleable.TitleBarLayout_leftText);
		if (lefttext != null) {
			leftLayout.getText().setText(lefttext);
		}
		String centertext = ta.getString(R.styleable.TitleBarLayout_centerText);
		if (centertext != null) {
			centerLayout.getText().setText(centertext);
		}
		String righttext = ta.getString(R.styleable.TitleBarLayout_rightText);
		if (righttext != null) {
			rightLayout.getText().setText(righttext);
		}

		// Direction 0 puts the icon before the text in a row, 1 puts the text before the icon, 2
		// puts the icon above the text and 3 the text above the icon. The right slot defaults to
		// 1, so its text sits left of its icon.
		leftLayout.setDirection(ta.getInteger(R.styleable.TitleBarLayout_leftDirection, 0));
		centerLayout.setDirection(ta.getInteger(R.styleable.TitleBarLayout_centerDirection, 0));
		rightLayout.setDirection(ta.getInteger(R.styleable.TitleBarLayout_rightDirection, 1));

		// The left and right slots share one size with a default of 14 dp. The center slot defaults
		// to 18 dp. getDimension already gives pixels.
		leftLayout.getText().setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.TitleBarLayout_leftRightTextSize, 14 * screen_density));
		rightLayout.getText().setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.TitleBarLayout_leftRightTextSize, 14 * screen_density));
		centerLayout.getText().setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.TitleBarLayout_centerTextSize, 18 * screen_density));

		// The press and unpress colors apply only to the left and right texts. The center text
		// has its own color and never changes on touch.
		this.textPressColor = ta.getColor(R.styleable.TitleBarLayout_textPressColor, Color.WHITE);
		this.textUnpressColor = ta.getColor(R.styleable.TitleBarLayout_textUnpressColor, Color.WHITE);

		leftLayout.getText().setTextColor(this.textUnpressColor);
		rightLayout.getText().setTextColor(this.textUnpressColor);
		int centerTextColor = ta.getColor(R.styleable.TitleBarLayout_centerTextColor, Color.WHITE);
		centerLayout.getText().setTextColor(centerTextColor);

		ta.recycle();
		// Arrangement has to follow the attribute reads, because its gravity choice checks the
		// icon background and text set above.
		creatTitleBarLayout();
	}

	// 初始化
	private void creatView(Context context) {
		leftLayout = new ChildLayout(context);
		centerLayout = new ChildLayout(context);
		rightLayout = new ChildLayout(context);
	}

	// 创建标题Layout
	private RelativeLayout creatTitleBarLayout() {
		// Clears any existing children before the three slot layouts are added back.
		this.removeAllViews();
		creatTitleBarLayout(leftLayout, "left");
		creatTitleBarLayout(centerLayout, "center");
		creatTitleBarLayout(rightLayout, "right");
		// Each slot's params are replaced inside the per-slot calls above, so these addView calls
		// must come after them.
		this.addView(leftLayout.getLayout(), leftLayout.getParams());
		this.addView(centerLayout.getLayout(), centerLayout.getParams());
		this.addView(rightLayout.getLayout(), rightLayout.getParams());
		return this;
	}

	/**
	 * A position of "left" or "right" picks that edge; any other string is laid out as the center
	 * slot.
	 */
	public void creatTitleBarLayout(ChildLayout layout, String position) {
		Button button = layout.getText();
		button.setBackgroundColor(Color.TRANSPARENT);
		ImageButton imagebutton = layout.getIcon();
		// The icon is a fixed 25 dp square, e.g. 50 px at density 2.0.
		LinearLayout.LayoutParams imagebuttonparam = new LinearLayout.LayoutParams((int) (25 * screen_density), (int) (25 * screen_density));
		imagebutton.setLayoutParams(imagebuttonparam);
		RelativeLayout.LayoutParams bar = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout childLayout = layout.getLayout();
		int direction = layout.getDirection();
		// Emptied first so the icon and button can be added again, since a view that already has a
		// parent cannot be added to another.
		childLayout.removeAllViews();

		if (position.equals("left")) {
			// Each listener holds its own slot, so a press recolors only that slot's text.
			button.setOnTouchListener(new MyOntouchListener(layout));
			// These margins are 30 raw pixels, not scaled by screen_density.
			bar.leftMargin = 30;
			bar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bar.addRule(RelativeLayout.CENTER_VERTICAL);
		} else if (position.equals("right")) {
			button.setOnTouchListener(new MyOntouchListener(layout));
			bar.rightMargin = 30;
			bar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bar.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			bar.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		// The bar reads this field through getParams when the slot is added.
		layout.params = bar;

		button.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams rowTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowTextParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout.LayoutParams columnTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		columnTextParams.gravity = Gravity.CENTER_HORIZONTAL;
		// A direction outside 0 to 3 matches no case, so the slot's LinearLayout is left empty.
		switch (direction) {
		case 0:// 右边文字，水平；

			childLayout.setOrientation(LinearLayout.HORIZONTAL);
			childLayout.addView(imagebutton);
			childLayout.addView(button, rowTextParams);

			// Both parts present means centering only across the row; otherwise the lone part is
			// centered both ways. With no leftIcon attribute the background is null, so the text
			// is fully centered. This checks the background, not visibility.
			if (imagebutton.getBackground() != null && button.getText().length() > 0) {
				childLayout.setGravity(Gravity.CENTER_VERTICAL);
			} else {
				childLayout.setGravity(Gravity.CENTER);
			}
			break;
		case 1:// 左边文字，水平
			childLayout.setOrientation(LinearLayout.HORIZONTAL);
			childLayout.addView(button, rowTextParams);
			childLayout.addView(imagebutton);

			if (imagebutton.getBackground() != null && button.getText().length() > 0) {
				childLayout.setGravity(Gravity.CENTER_VERTICAL);
			} else {
				childLayout.setGravity(Gravity.CENTER);
			}
			break;
		// The vertical cases center horizontally when both parts are present, mirroring the row
		// cases.
		case 2:// 下边文字，垂直
			childLayout.setOrientation(LinearLayout.VERTICAL);
			childLayout.addView(imagebutton);
			childLayout.addView(button, columnTextParams);

			if (imagebutton.getBackground() != null && button.getText().length() > 0) {
				childLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			} else {
				childLayout.setGravity(Gravity.CENTER);
			}
			break;
		case 3:// 上边文字，垂直
			childLayout.setOrientation(LinearLayout.VERTICAL);
			childLayout.addView(button, columnTextParams);
			childLayout.addView(imagebutton);

			if (imagebutton.getBackground() != null && button.getText().length() > 0) {
				childLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			} else {
				childLayout.setGravity(Gravity.CENTER);
			}
			break;
		}
	}

	private class MyOntouchListener implements OnTouchListener {
		private ChildLayout layout;

		public MyOntouchListener(ChildLayout layout) {
			super();
			this.layout = layout;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				layout.getText().setTextColor(TitleBarLayout.this.textPressColor);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				layout.getText().setTextColor(TitleBarLayout.this.textUnpressColor);
				break;
			}
			// Returning false leaves the event unconsumed, so the button's own click handling
			// still runs after the color change.
			return false;
		}

	}

	/**
	 * A non-static inner class, so each slot belongs to its TitleBarLayout instance.
	 */
	public class ChildLayout {
		private LinearLayout layout;
		private ImageButton icon;
		private Button text;
		private int direction;

		/**
		 * The starting value is replaced by creatTitleBarLayout before the slot is added to the
		 * bar.
		 */
		private RelativeLayout.LayoutParams params;

		public ChildLayout(Context context) {
			layout = new LinearLayout(context);
			icon = new ImageButton(context);
			text = new Button(context);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		/**
		 * Private, but still reachable from the enclosing TitleBarLayout, which is the only place
		 * it is used.
		 */
		private RelativeLayout.LayoutParams getParams() {
			return params;
		}

		private LinearLayout getLayout() {
			return layout;
		}

		public ImageButton getIcon() {
			return icon;
		}

		public Button getText() {
			return text;
		}

		private int getDirection() {
			return direction;
		}

		private void setDirection(int direction) {
			this.direction = direction;
		}
	}

	/**
	 * Changes visibility only; the slot's gravity, chosen during arrangement, is not recomputed.
	 */
	private void setIconVisible(boolean left, boolean center, boolean right) {
		leftLayout.getIcon().setVisibility(left ? View.VISIBLE : View.GONE);
		centerLayout.getIcon().setVisibility(center ? View.VISIBLE : View.GONE);
		rightLayout.getIcon().setVisibility(right ? View.VISIBLE : View.GONE);
	}

	private void setTextVisible(boolean left, boolean center, boolean right) {
		leftLayout.getText().setVisibility(left ? View.VISIBLE : View.GONE);
		centerLayout.getText().setVisibility(center ? View.VISIBLE : View.GONE);
		rightLayout.getText().setVisibility(right ? View.VISIBLE : View.GONE);
	}

	/**
	 * Only exact values 1 to 7 match a case. Zero, negative values and values with higher bits,
	 * such as 8, fall to default and hide all three icons.
	 */
	public void setShowIcon(int flags) {
		switch (flags) {
		case 0b001:
			setIconVisible(false, false, true);
			break;
		case 0b010:
			setIconVisible(false, true, false);
			break;
		case 0b011:
			setIconVisible(false, true, true);
			break;
		case 0b100:
			setIconVisible(true, false, false);
			break;
		case 0b101:
			setIconVisible(true, false, true);
			break;
		case 0b110:
			setIconVisible(true, true, false);
			break;
		case 0b111:
			setIconVisible(true, true, true);
			break;
		default:
			setIconVisible(false, false, false);
		}
	}

	/**
	 * Same mapping as setShowIcon, applied to the text buttons; bit 0b100 controls the left text.
	 */
	public void setShowText(int flags) {
		switch (flags) {
		case 0b001:
			setTextVisible(false, false, true);
			break;
		case 0b010:
			setTextVisible(false, true, false);
			break;
		case 0b011:
			setTextVisible(false, true, true);
			break;
		case 0b100:
			setTextVisible(true, false, false);
			break;
		case 0b101:
			setTextVisible(true, false, true);
			break;
		case 0b110:
			setTextVisible(true, true, false);
			break;
		case 0b111:
			setTextVisible(true, true, true);
			break;
		default:
			setTextVisible(false, false, false);
		}
	}

	/**
	 * Exposes a slot so callers can change its icon or text after inflation. Such changes do not
	 * re-run arrangement or gravity selection.
	 */
	public ChildLayout getLeftLayout() {
		return leftLayout;
	}

	public ChildLayout getCenterLayout() {
		return centerLayout;
	}

	public ChildLayout getRightLayout() {
		return rightLayout;
	}
}
