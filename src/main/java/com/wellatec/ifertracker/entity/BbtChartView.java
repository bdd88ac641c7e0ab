/*
 * Renders a fixed 1487 by 2105 pixel basal body temperature chart sheet and hands a bitmap of it
 * to a callback. It also offers static helpers to capture any view and to save a JPEG into the
 * media store. A caller sets the list of cycle data; onDraw then draws a title, three stacked
 * pages of 28 grid rows by 42 day columns, a legend and footer text, and finally captures itself
 * once through getPictureBitmap. Each page uses the data item with the same index: year, month and
 * day labels, menstruation marks, ovulation icons, a temperature curve placed by calcBbtPoint, and
 * numbered event notes that drawEventText lays out from strings built by collectEventLines and the
 * parse methods from each event's JSON remarks. The temperature unit and the event counter are
 * fields that drawChartRow sets before calcBbtPoint and drawEventText use them.
 */
package com.wellatec.ifertracker.entity;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldarix.array.CollectionUtils;
import com.meldarix.array.StringUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.eventlibrary.database.LemonEventUtil;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.data.OneDayInfo;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.CycleDataUtils;
import com.wellatec.ifertracker.util.EventUtils;
import com.wellatec.ifertracker.util.TimeUtils;
import com.wellatec.log.LogTag;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 绘制BBT图表的View
 */
public class BbtChartView extends View {

	private static final String TAG = "BBTCardView";
	/**
	 * Day columns per page: 42 columns of COLUMN_WIDTH fill x 163.57 to 1412.65, since 42 × 29.74
	 * = 1249.08.
	 */
	public static final int MAX_DAYS = 42;
	/**
	 * Number of event slots, keys 0 to 13, that collectEventLines fills and drawEventText reads in
	 * key order.
	 */
	private static final int MAX_EVENT_ITEMS = 14;
	/**
	 * Longest note text kept by parseDetail before ELLIPSIS is appended.
	 */
	private static final int MAX_NOTE_NUM = 50;
	/**
	 * Size forced by onMeasure; every coordinate in the drawing code is an absolute pixel position
	 * within it.
	 */
	private static final int VIEW_WIDTH = 1487;
	private static final int VIEW_HEIGHT = 2105;
	/**
	 * Margins are 5% of the width, so the right grid edge used throughout is 1487 − 74.35 =
	 * 1412.65.
	 */
	private static final float LEFT_MARGIN = 74.35f;
	private static final float RIGHT_MARGIN = 74.35f;
	private static final float BOTTOM_MARGIN = 105.25f;
	private static final char OPEN_PAREN = '(';
	private static final char CLOSE_PAREN = ')';
	private static final String ELLIPSIS = "...";
	private static final char COMMA = ',';
	private static final char SPACE = ' ';
	/**
	 * Equal to 1.5 rows of CELL_HEIGHT, the same as TITLE_HEIGHT.
	 */
	private static final float TITLE_TEXT_SIZE = 31.574999f;
	private static final float STROKE_WIDTH = 1.0f;
	private static final int ROWS_PER_CHART = 28;
	private static final int ICON_PADDING = 6;
	/**
	 * Width of one grid column, 2% of VIEW_WIDTH; the left label block is three columns wide, so
	 * day columns start at 74.35 + 3 × 29.74 = 163.57 and day i is centered at LEFT_MARGIN + (i +
	 * 3.5) × COLUMN_WIDTH.
	 */
	private static final float COLUMN_WIDTH = 29.74f;
	/**
	 * Height of one grid row, about 1% of VIEW_HEIGHT; the page height, header and offsets
	 * elsewhere are multiples of it, for example 28 rows = 589.39185 and 24 rows = 505.19302.
	 */
	private static final float CELL_HEIGHT = 21.04971f;
	private static final float SMALL_TEXT_SIZE = 16.0f;

	/**
	 * Nineteen axis labels from top to bottom, one per temperature row 5 to 23, stepping 0.2 °F
	 * from 99.6 down to 96.0; drawChartRow indexes both arrays with this array's length, so the
	 * two must stay the same size.
	 */
	private static String[] FAHRENHEIT_LABELS = { ".6", ".4", ".2", "99.0", ".8", ".6", ".4", ".2", "98.0", ".8", ".6", ".4", ".2",
			"97.0", ".8", ".6", ".4", ".2", "96.0\u00b0F" };
	/**
	 * Celsius labels stepping 0.1 °C from 37.4 down to 35.6; calcBbtPoint uses the same end
	 * values, so changing a label range needs the matching change there.
	 */
	private static String[] CELSIUS_LABELS = { ".4", ".3", ".2", ".1", "37.0", ".9", ".8", ".7", ".6", ".5", ".4", ".3", ".2", ".1",
			"36.0", ".9", ".8", ".7", "35.6\u00b0C" };

	/**
	 * Evaluated once, when the class is loaded.
	 */
	public static String GALLERY_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

	/**
	 * Eight rows tall; page i starts at HEADER_HEIGHT + i × (28 rows + TITLE_HEIGHT).
	 */
	private final float HEADER_HEIGHT = 168.4f;// 标题的高度

	/**
	 * Equal to 1.5 rows; 589.39185 + 31.575 gives the page pitch of 620.96686 used in onDraw.
	 */
	private final float TITLE_HEIGHT = 31.574999f;// 两页图表之间的间距

	private final float CHART_HEIGHT = 1684.0f;// 图表的高度

	private Paint titlePaint;
	private Paint textPaint;
	private Paint subTextPaint;
	private Paint gridPaint;
	private Paint dotPaint;

	/**
	 * Running number of days with event text on the current page; drawChartRow replaces it for
	 * each page, and drawEventText needs it set before it is called.
	 */
	private AtomicInteger eventCounter;
	/** 温度单位: 1表示华氏度, 其他表示摄氏度 */
	private int tempUnit;
	/* 需要绘制的数据对象 */
	private List<CycleData> listBBTCardDataTable2;
	/**
	 * Receives the single captured bitmap from getPictureBitmap.
	 */
	private BbtChartView.BitmapCallback callback;
	private String label;

	/**
	 * Limits capture to once per view; it is set before capturing because capturing calls draw,
	 * which re-enters onDraw, and without the flag that would recurse.
	 */
	private boolean bitmapRequested = false;
	/**
	 * Read once in initPaints; it picks the paint used for the temperature row label.
	 */
	private boolean isChinese = false;

	/**
	 * Each constructor ends in initPaints, so the paints and the language flag are ready before
	 * the first draw.
	 */
	public BbtChartView(Context context) {
		super(context);
		initPaints();
	}

	public BbtChartView(Context context, AttributeSet attr) {
		super(context, attr);
		initPaints();
	}

	public BbtChartView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initPaints();
	}

	/**
	 * Creates five black anti-aliased paints at fixed sizes and sets a white background; the
	 * paints are reused for every draw.
	 */
	private void initPaints() {
		isChinese = AppUtils.isChinese();

		setBackgroundColor(getResources().getColor(android.R.color.white));// 背景色

		titlePaint = new Paint();
		titlePaint.setColor(getResources().getColor(android.R.color.black));// 前景色
		titlePaint.setAntiAlias(true);
		titlePaint.setTextSize(TITLE_TEXT_SIZE);

		textPaint = new Paint();
		textPaint.setColor(getResources().getColor(android.R.color.black));// 前景色
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(SMALL_TEXT_SIZE);

		subTextPaint = new Paint();
		subTextPaint.setColor(getResources().getColor(android.R.color.black));// 前景色
		subTextPaint.setAntiAlias(true);
		// Slightly smaller than textPaint; it is used only for the temperature label when the
		// language is not Chinese.
		subTextPaint.setTextSize(15);

		gridPaint = new Paint();
		gridPaint.setColor(getResources().getColor(android.R.color.black));// 前景色
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.FILL);
		gridPaint.setStrokeWidth(STROKE_WIDTH);

		dotPaint = new Paint();
		dotPaint.setColor(getResources().getColor(android.R.color.black));// 前景色
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * The super call runs first, then its result is overwritten: the view always reports the fixed
	 * page size, whatever specs the parent passes.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(VIEW_WIDTH, VIEW_HEIGHT);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Log.d(TAG, TAG + "-->>视图" + "height-->>" + this.getHeight() + ", " + "width-->>" + this.getWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With no data the view still captures one blank sheet, so a caller waiting on the
		// callback still gets a bitmap.
		if (CollectionUtils.isEmpty(listBBTCardDataTable2)) {
			Log.d(TAG, TAG + "-->>listBBTCardDataTable2==null");
			if (!bitmapRequested) {
				bitmapRequested = true;
				getPictureBitmap();
			}
			return;
		}

		// The first item's unit governs the axis labels and curve scaling on all three pages.
		tempUnit = listBBTCardDataTable2.get(0).getTempUnit();

		// *****************************标题的绘制******************************
		String str = getResources().getString(R.string.Basal_Body_Temperature_Chart);
		Rect r = measureTextRect(str, titlePaint);
		// Centers the title's text bounds in the header: x subtracts half the bound width from the
		// view center, and the baseline (168.4 − bottom − top) / 2 puts the glyph box mid-header;
		// with top −24 and bottom 6 the baseline is 93.2.
		canvas.drawText(str, VIEW_WIDTH / 2 - r.width() / 2, (HEADER_HEIGHT - r.bottom - r.top) / 2f, titlePaint);// 绘制标题

		// ***********************************图表绘制*******************************
		for (int i = 0; i < 3; i++) {
			// 每页图表高28行, 再加上页与页之间的间距
			float startY = i * 620.96686f + HEADER_HEIGHT;

			// Pages 0 to 2 sit at a pitch of 28 rows plus TITLE_HEIGHT, so page 2 ends at 168.4 +
			// 2 × 620.96686 + 589.39185 ≈ 1999.73, just above the legend at y 2010.27; data items
			// past index 2 are not drawn.
			drawChartRow(canvas, startY, i);
		}

		// 图例的绘制: 经期, 排卵日图标及文字
		String mens = getResources().getString(R.string.Menstruation);
		float mensWidth = textPaint.measureText(mens);
		float mensRight = mensWidth + LEFT_MARGIN;
		// The legend line is 16 pixels high, matching SMALL_TEXT_SIZE, and the text uses the
		// rectangle's bottom as its baseline.
		RectF rectMens = new RectF(LEFT_MARGIN, 2010.2749f, mensRight, 2026.2749f);
		canvas.drawText(mens, rectMens.left, rectMens.bottom, textPaint);

		// The icon starts 10 pixels right of the menstruation text and ends at mensRight + 28.74;
		// the ovulation label starts one column width after the icon's left edge.
		float iconLeft = 10.0f + mensRight;
		canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ovulation_day), null,
				new RectF(iconLeft, 2010.2749f, mensRight - STROKE_WIDTH + COLUMN_WIDTH, 2026.2749f), new Paint());

		String ovulation = getResources().getString(R.string.chart_ovulation_day);
		float ovulationWidth = textPaint.measureText(ovulation);
		float ovulationLeft = iconLeft + COLUMN_WIDTH;
		RectF rectOvulation = new RectF(ovulationLeft, 2010.2749f, ovulationWidth + ovulationLeft, 2026.2749f);
		canvas.drawText(ovulation, rectOvulation.left, rectOvulation.bottom, textPaint);

		// ****************右下角的文字*********************
		String slogan = getResources().getString(R.string.Predict_Ovulation_Accurately_and_Conceive_More_Easily);
		float sloganWidth = textPaint.measureText(slogan);
		// Only the rectangle's left and bottom are used for drawing: the slogan is right-aligned
		// to x 1412.65 on baseline 2062.9.
		RectF rectSlogan = new RectF(1412.65f - sloganWidth, 2062.9001f - sloganWidth, 1412.65f, 2062.9001f);
		canvas.drawText(slogan, rectSlogan.left, rectSlogan.bottom, textPaint);

		String app_name = getResources().getString(R.string.app_name);
		float appNameWidth = textPaint.measureText(app_name);
		// The app name sits 20 pixels above the slogan, also right-aligned to 1412.65.
		RectF rectAppName = new RectF(1412.65f - appNameWidth, 2062.9001f - appNameWidth, 1412.65f, 2042.9001f);
		canvas.drawText(app_name, rectAppName.left, rectAppName.bottom, textPaint);

		// ***********************************开始生成图表的图片********************************************

		if (!bitmapRequested) {
			bitmapRequested = true;
			getPictureBitmap();
		}
	}

	/**
	 * Bounds are ink bounds relative to the baseline, so top is negative for glyphs above it;
	 * callers center text with width() / 2 in integer division.
	 */
	private Rect measureTextRect(String strText, Paint textPaint) {
		Rect r = new Rect();
		textPaint.getTextBounds(strText, 0, strText == null ? 0 : strText.length(), r);
		return r;
	}

	/**
	 * 绘制表格的一页图表
	 *
	 * @param canvas
	 * @param startY 这一页的顶部
	 * @param page   页号
	 */
	private void drawChartRow(Canvas canvas, float startY, int page) {
		// The page frame spans x 74.35 to 1412.65 and 28 rows down; rows 0 to 23 form the chart
		// and rows 24 to 27 hold the event notes.
		float startX = LEFT_MARGIN;
		float endY = startY + 589.39185f;// 28行
		float endX = 1412.65f;
		// ****************绘制整个图表的大框***********************
		canvas.drawLine(startX, startY, startX, endY, gridPaint);// left
		canvas.drawLine(endX, startY, endX, endY, gridPaint); // right
		canvas.drawLine(startX, startY, endX, startY, gridPaint);// top
		canvas.drawLine(startX, endY, endX, endY, gridPaint);// bottom

		// ****************************绘制小表格*******************************
		// Y轴的小格子
		canvas.drawLine(163.57f, startY, 163.57f, endY, gridPaint);// 大框内的竖线
		// The line under row 23 separates the chart from the note area; its y also ends the
		// day-column dividers.
		float line_height = startY + 505.19302f;// 24行
		canvas.drawLine(startX, line_height, endX, line_height, gridPaint);

		// Rows 0 to 4 (year, month, date, day numbers, and menstruation and ovulation marks) are
		// separated by lines across the full width.
		for (int i = 1; i < 5; i++)
			// 年月日经期体温各占一格
			canvas.drawLine(startX, startY + i * CELL_HEIGHT, endX, startY + i * CELL_HEIGHT, gridPaint);

		// Boundaries 5 to 23 start at x 163.57, which leaves the left block open for the axis
		// labels centered in rows 5 to 23; the day-column dividers below start at row 2, so year
		// and month text in rows 0 and 1 can run across columns.
		for (int i = 1; i < 20; i++)
			// 体温分成20格
			canvas.drawLine(163.57f, startY + (i + 4) * CELL_HEIGHT, endX, startY + (i + 4) * CELL_HEIGHT, gridPaint);

		// X轴的小格子
		for (int i = 1; i < MAX_DAYS; i++)
			canvas.drawLine(LEFT_MARGIN + (i + 3) * COLUMN_WIDTH, startY + 2 * CELL_HEIGHT, LEFT_MARGIN + (i + 3) * COLUMN_WIDTH, line_height, gridPaint);

		// *****************表格左侧文字部分******************************
		String str_year = getResources().getString(R.string.Year);
		// Row labels are centered on x 118.96, the middle of the three-column label block (74.35 +
		// 1.5 × 29.74).
		Rect rect = new Rect();
		textPaint.getTextBounds(str_year, 0, str_year.length(), rect);
		float startX_year = 118.96f - rect.width() / 2;
		Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
		// This baseline centers text vertically in row 0; every other row adds whole multiples of
		// CELL_HEIGHT to it.
		float baseline = startY + (CELL_HEIGHT - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
		canvas.drawText(str_year, startX_year, baseline, textPaint);// 年

		String month = getResources().getString(R.string.Month);
		float baselineMonth = baseline + CELL_HEIGHT;
		canvas.drawText(month, startX_year, baselineMonth, textPaint);// 月

		String date = getResources().getString(R.string.Date);
		float baselineDate = baseline + 2 * CELL_HEIGHT;
		canvas.drawText(date, startX_year, baselineDate, textPaint);// 日

		String period = getResources().getString(R.string.period);
		Rect rect_period = measureTextRect(period, textPaint);
		float startX_period = 118.96f - rect_period.width() / 2;
		// 63.149128 is three rows, so the period label and the day numbers 1 to 42 share row 3.
		float baselinePeriod = baseline + 63.149128f;// 第4行
		canvas.drawText(period, startX_period, baselinePeriod, textPaint);// 经期

		final String temperature = getResources().getString(R.string.Temperature);
		// For a language other than Chinese the temperature label is measured and drawn with the
		// 15-pixel subTextPaint; otherwise textPaint is used. In both cases the label sits on row
		// 4.
		if (!isChinese) {
			Rect rect_temperature = measureTextRect(temperature, subTextPaint);
			float startX_temperaturn = 118.96f - rect_temperature.width() / 2;
			canvas.drawText(temperature, startX_temperaturn, baseline + 4 * CELL_HEIGHT, subTextPaint);// 体温
		} else {
			Rect rect_temperature = measureTextRect(temperature, textPaint);
			float startX_temperaturn = 118.96f - rect_temperature.width() / 2;
			canvas.drawText(temperature, startX_temperaturn, baseline + 4 * CELL_HEIGHT, textPaint);// 体温
		}

		final String comment = getResources().getString(R.string.Comment);
		Rect rect_comment = measureTextRect(comment, textPaint);
		float startX_comment = 118.96f - rect_comment.width() / 2;
		// 526.24274 is 25 rows, which puts the comment label inside the note area.
		canvas.drawText(comment, startX_comment, baseline + 526.24274f, textPaint);// 评论, 第26行

		// Day numbers are drawn on every page, including pages with no data.
		for (int i = 0; i < MAX_DAYS; i++) {
			String str_i = "" + (i + 1);
			Rect rect_i = measureTextRect(str_i, textPaint);
			float startX_i = LEFT_MARGIN + (i + 3.5f) * COLUMN_WIDTH - rect_i.width() / 2;
			canvas.drawText(str_i, startX_i, baselinePeriod, textPaint);// 绘制42天
		}

		// 绘制左侧温度坐标
		for (int i = 0; i < FAHRENHEIT_LABELS.length; i++) {

			String temperature_unit = "";
			// Any unit other than 1 uses the Celsius labels.
			if (tempUnit == 1) {
				// 表示华氏度
				temperature_unit = FAHRENHEIT_LABELS[i];
			} else {
				// 表示摄氏度
				temperature_unit = CELSIUS_LABELS[i];
			}
			Rect rect_temperaturn_unit = measureTextRect(temperature_unit, textPaint);
			float startX_temperature_unit = 118.96f - rect_temperaturn_unit.width() / 2;
			canvas.drawText(temperature_unit, startX_temperature_unit, baseline + (5 + i) * CELL_HEIGHT, textPaint);
		}

		// -----------------------------------绘制从数据库取出来的数据-------------------------------------
		if (page > listBBTCardDataTable2.size() - 1)
			return;

		// 先获取当前页所需数据
		CycleData cardData = listBBTCardDataTable2.get(page);

		// 先绘制年
		for (Map.Entry<Integer, Float> entry : cardData.getMapYear().entrySet()) {
			// Each year entry's value is a column position: x = LEFT_MARGIN + (value + 3) ×
			// COLUMN_WIDTH, so a value of 0.5 centers on the first day column at 178.44.
			String year_num = "" + entry.getKey();
			Rect rect_year_num = measureTextRect(year_num, textPaint);
			canvas.drawText(year_num, LEFT_MARGIN + (entry.getValue() + 3.0f) * COLUMN_WIDTH - rect_year_num.width() / 2, baseline, textPaint);
		}

		// Dates are Unix seconds; the loop below multiplies them by 1000 for Calendar, and mapBBT
		// and mapEvent are keyed by the same second values.
		List<Long> listDate = cardData.getListDate();
		// 绘制经期
		int mensnum = cardData.getMensLength();
		// Marks X in row 4 on the first getMensLength columns, capped at 42 columns.
		for (int i = 0; i < mensnum; i++) {
			if (i < MAX_DAYS) {
				String strX = "X";
				Rect rect_x = measureTextRect(strX, textPaint);
				float startX_i = LEFT_MARGIN + (i + 3.5f) * COLUMN_WIDTH - rect_x.width() / 2;
				canvas.drawText(strX, startX_i, baseline + 4 * CELL_HEIGHT, textPaint);
			}
		}

		// 绘制排卵日,图片
		List<Long> listOvulate = cardData.getOvulateDays();// 排卵日
		List<Long> listDates = cardData.getListDate();
		// Compares every page date with every ovulation day; each match draws the icon in row 4,
		// inset six pixels on each side and 1.5 pixels top and bottom, so an ovulation day listed
		// twice draws the icon twice.
		for (int i = 0; i < listDates.size(); i++) {
			if (i < MAX_DAYS) {
				Long day = listDates.get(i);
				for (Long ovula : listOvulate) {
					if (ovula.longValue() == day.longValue()) {
						float drawX = LEFT_MARGIN + (i + 3) * COLUMN_WIDTH;
						canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ovulation_day), null,
								new RectF(drawX + ICON_PADDING, startY + 4 * CELL_HEIGHT + 1.5f, drawX + COLUMN_WIDTH - ICON_PADDING,
										startY + 105.24855f - 1.5f), new Paint());
					}
				}
			}
		}

		// 绘制temperature
		Calendar calendar = Calendar.getInstance();
		// 绘制事件的位置
		float[] eventPoint = { 163.57f, baseline + 505.19302f };
		// The note cursor starts at x 163.57 on the baseline of row 24 and is carried through
		// every day of this page, so the notes flow one after another.
		Map<Long, Integer> mapBBT = cardData.getMapBBT();
		Map<Long, ArrayList<UserEventEntity>> mapEvent = cardData.getMapEvent();
		// Numbering restarts at 1 on each page.
		eventCounter = new AtomicInteger(); // 清0
		// 前一天的温度点, 前一天没有温度时为null
		float[] lastPoint = null;

		// 绘制数据
		int lastMonth = -1;
		// Date i is drawn in column i, in list order.
		for (int i = 0; i < listDate.size(); i++) {
			long dateOfUnix = listDate.get(i);
			// The first date always prints its month in column 0 (x 178.44 is that column's
			// center); a later date prints a month only when Calendar.MONTH differs from the last
			// one printed. The device's default time zone applies.
			if (i == 0) {
				// 第一天要绘制月份
				calendar.setTimeInMillis(dateOfUnix * 1000L);
				lastMonth = calendar.get(Calendar.MONTH);
				String strMonth = TimeUtils.unix2Month(dateOfUnix);
				Rect rect_month = measureTextRect(strMonth, textPaint);
				canvas.drawText(strMonth, 178.44f - rect_month.width() / 2, baselineMonth, textPaint);
			} else {
				calendar.setTimeInMillis(dateOfUnix * 1000L);
				int monthOfDay = calendar.get(Calendar.MONTH);
				if (monthOfDay != lastMonth) {
					String strMonth = TimeUtils.unix2Month(dateOfUnix);
					Rect rect_month = measureTextRect(strMonth, textPaint);
					// 绘制月份
					canvas.drawText(strMonth, LEFT_MARGIN + (i + 3.5f) * COLUMN_WIDTH - rect_month.width() / 2, baselineMonth, textPaint);
					lastMonth = monthOfDay;
				}
			}

			// The day of month comes from the calendar that was set in either branch above.
			String str_date = "" + calendar.get(Calendar.DAY_OF_MONTH);
			Rect rect_str_date = measureTextRect(str_date, textPaint);
			canvas.drawText(str_date, LEFT_MARGIN + (i + 3.5f) * COLUMN_WIDTH - rect_str_date.width() / 2, baselineDate, textPaint);

			int tempValue = -1;
			try {
				// A date with no entry unboxes null and throws; the catch leaves −1, meaning no
				// temperature. A stored −1 reads the same way.
				tempValue = mapBBT.get(dateOfUnix);
			} catch (Exception e) {
				// 当天没有温度
			}

			float[] currentPoint;
			if (tempValue != -1) {
				// 绘制温度
				currentPoint = calcBbtPoint(startY, tempUnit, tempValue, i);
				// The dot has a radius of 4 pixels.
				canvas.drawCircle(currentPoint[0], currentPoint[1], 4 * STROKE_WIDTH, dotPaint);
			} else {
				currentPoint = null;
			}
			// The curve joins only consecutive dates that both have a temperature; a day without
			// one breaks the line because lastPoint becomes null.
			if (lastPoint != null && currentPoint != null) {
				canvas.drawLine(lastPoint[0], lastPoint[1], currentPoint[0], currentPoint[1], textPaint);
			}

			// 绘制评论,由于单个文字间的距离不固定,故每个文字均需计算宽度进行绘制
			if (mapEvent != null) {
				ArrayList<UserEventEntity> list = mapEvent.get(dateOfUnix);
				// Days with events get a number and note text; eventPoint takes the returned
				// cursor, so the next day continues where this one stopped.
				if (!(list == null || list.size() == 0)) {
					eventPoint = drawEventText(canvas, i == 0, eventPoint, list, currentPoint, baseline, i, page);
				}

			}
			lastPoint = currentPoint;
		}
	}

	/**
	 * 绘制一天的事件
	 *
	 * @param canvas         画布
	 * @param isfristDay     是否是这一页的第一天
	 * @param textPointStart 文字的开始位置
	 * @param eventList      某天的所有事件
	 * @param currentPoint   当天的温度点, 没有温度时为null
	 * @param baseline       这一页第一行文字的基线
	 * @param xth            第几天
	 * @param page           页号
	 * @return 绘制后文字的结束位置
	 */
	public float[] drawEventText(Canvas canvas, boolean isfristDay, float[] textPointStart, ArrayList<UserEventEntity> eventList, float[] currentPoint, float baseline, int xth, int page) {

		// Slot keys 0 to 13 fix the print order whatever the event order; two events of the same
		// type on one day keep only the later string.
		Map<Integer, String> map = new HashMap<Integer, String>(); // 键值:值对,键用来排序和约束,剩下的用来绘制
		ConcurrentHashMap<Long, OneDayInfo> allCycleMap = CycleDataUtils.getAllCycleMap();

		for (int j = 0; j < eventList.size(); j++) {
			UserEventEntity eventEntity = eventList.get(j);
			Context context = getContext();

			boolean isFilter = CycleDataUtils.isNeedFilterEvent(allCycleMap, eventEntity);
			if (isFilter) {
				// 需要过滤,则跳过这个事件的处理
				continue;
			}

			// 有数据则把属性依次取出_替换_排序_绘制
			collectEventLines(map, eventEntity, context);
		}
		Log.d(TAG, TAG + "-->>事件的属性size-->>" + map.size() + ", 内容:" + map.toString());

		// 事件空的话,则不用绘制了,直接返回
		if (map.size() == 0) {
			// Returning before the increment below leaves the counter untouched, so a day whose
			// events are all filtered or unparsable gets no number.
			return textPointStart;
		}

		// 编号绘制也放在这里解决
		int count = eventCounter.incrementAndGet();
		// 先绘制自增的数字
		Rect rectF = measureTextRect(count + "", textPaint);
		// The number goes 5.26 pixels (a quarter row) above the temperature dot. Without a dot it
		// goes in row 23 of the day's column, since 484.1433 is 23 rows below the row-0 baseline.
		if (currentPoint != null) {
			// 存在曲线
			canvas.drawText(count + "", currentPoint[0] - rectF.width() / 2, currentPoint[1] - 5.2624273f, textPaint);

		} else {
			// 不存在曲线
			canvas.drawText(count + "", LEFT_MARGIN + (xth + 3.5f) * COLUMN_WIDTH - rectF.width() / 2, baseline + 484.1433f, textPaint);
		}

		// 这一页评论区的底部
		float endBottom = (page + 1) * ROWS_PER_CHART * CELL_HEIGHT + HEADER_HEIGHT + page * TITLE_HEIGHT;

		// endBottom above equals this page's startY plus 28 rows, because page p starts at 168.4 +
		// p × (28 rows + 31.575). Except on the page's first day or for its first numbered note, a
		// "; " separator comes first. It wraps to the next note row when the width of a
		// placeholder CJK character would pass x 1412.65, and the method gives up when the cursor
		// is already below the page.
		if (!(isfristDay || count == 1)) {
			// 第一个事件,且第一天的时候不用先绘制分号
			// 横坐标在边界上
			Rect rectSemi = measureTextRect("藏", textPaint);// 用来占位
			if (textPointStart[0] + rectSemi.width() > 1412.65f) {
				textPointStart[0] = 163.57f;
				textPointStart[1] += CELL_HEIGHT;
			}

			if (textPointStart[1] > endBottom) {
				Log.d(TAG, "BBT图表测试-->>11111");
				return textPointStart;
			}
			// 先绘制分号
			canvas.drawText("; ", textPointStart[0], textPointStart[1], textPaint);
			// The cursor advances by the placeholder's width, not by the separator's own bounds.
			textPointStart[0] += rectSemi.width();
		}

		// 先绘制 “1.”---

		StringBuilder sb = new StringBuilder();
		// Joins the slots in key order as "n." followed by each string and a comma, except after a
		// string ending in ELLIPSIS. Example: count 2 with slots 1 and 5 filled gives "2." + sex
		// text + "," + sleep text + ",".
		sb.append(count + ".");
		for (int j = 0; j < MAX_EVENT_ITEMS; j++) {
			String value = map.get(j);
			if (value != null) {
				sb.append(value);
				// 以ELLIPSIS结尾的不再加逗号
				if (!value.endsWith(ELLIPSIS)) {
					sb.append(COMMA);
				}
			}
		}

		// 去除,解决字符串最后一个是逗号的错误
		if (sb.toString().endsWith(",")) {
			// 如果末尾是,号,则去除
			sb = sb.deleteCharAt(sb.length() - 1);
		} else if (sb.toString().endsWith(", ")) {
			sb = sb.deleteCharAt(sb.length() - 2);
		}

		Log.e("Tag", "绘制一天的数据" + "-->>" + sb.toString() + ")\n");
		// 逐个绘制字符,并结合长度判断,是否到达底部,到达底部后,绘制"..."

		int i = 0;
		// Draws one character at a time because glyph widths vary, wrapping from x 1412.65 back to
		// x 163.57 one row lower.
		while (i < sb.length()) {
			String strSurffix = sb.toString().substring(i, i + 1);
			Rect rectSurffix = null;
			// A space has no ink bounds, so it advances by the width of ";" instead.
			if (strSurffix.equals(" ")) {
				// 空白按分号的宽度计算
				rectSurffix = measureTextRect(";", textPaint);
			} else {
				rectSurffix = measureTextRect(strSurffix, textPaint);
			}

			String longstr = strSurffix + "...";
			// Width of this character plus "...", used on the last row to decide whether the
			// ellipsis still fits.
			Rect rectSurffix2 = measureTextRect(longstr, textPaint);

			float endX = textPointStart[0] + rectSurffix.width();
			float endX2 = textPointStart[0] + rectSurffix2.width();

			float endY = textPointStart[1] + CELL_HEIGHT;

			// On the last row, the next row would pass endBottom, so text never wraps. Characters
			// continue until one plus "..." would cross the right edge; then "..." is drawn in its
			// place and the method returns, dropping the rest of the day's text. Later days on
			// this page still get their number, but their text stops at the separator check.
			if (endY > endBottom) {
				if (endX2 > 1412.65f) {
					// 横向到尽头,结束所有的事件绘制,同时绘制"..."并返回
					canvas.drawText(ELLIPSIS, textPointStart[0], textPointStart[1], textPaint);
					textPointStart[0] += rectSurffix2.width();
					return textPointStart;
				} else {
					// 横向还没到尽头部分,只绘制一个字符
					canvas.drawText(strSurffix, textPointStart[0], textPointStart[1], textPaint);
					textPointStart[0] += rectSurffix.width();
				}
			} else {// 纵向还没到尽头部分
				// Wrapping happens before drawing, so a character never straddles the right edge.
				if (endX > 1412.65f) {
					// 横向到达尽头,则换到下一行,再绘制一个字符
					textPointStart[0] = 163.57f;
					textPointStart[1] += CELL_HEIGHT;
					canvas.drawText(strSurffix, textPointStart[0], textPointStart[1], textPaint);
					textPointStart[0] += rectSurffix.width();
				} else {
					// 横向未到尽头,直接绘制一个字符
					canvas.drawText(strSurffix, textPointStart[0], textPointStart[1], textPaint);
					textPointStart[0] += rectSurffix.width();
				}
			}

			i++;
		}

		// 返回所有绘制后的坐标
		return textPointStart;
	}

	// *********************************************************************************************************

	private void collectEventLines(Map<Integer, String> map, UserEventEntity eventEntity, Context context) {

		// Each event type maps to one slot key; a parse result is stored only when it is not null,
		// so unknown types and unparsable remarks add nothing.
		if (map == null) {
			Log.d(TAG, "参数异常0");
			return;
		}
		if (eventEntity == null) {
			Log.d(TAG, "参数异常1");
			return;
		}

		// ===================================分析eventType数据====================================

		int typeOfEvent = eventEntity.getType();
		// Remarks hold the event's details as a JSON string, which each parse method reads by key.
		String remarks = eventEntity.getRemarks_str();

		// 根据行数为key,绘制事件的各个类型,顺序自定
		switch (typeOfEvent) {
		// ------------------------------MensInfo经期-----------------------------
		case 65541:
			String strOfMens = parseMenstruation(remarks, context);
			if (strOfMens != null) {
				map.put(0, strOfMens);
			}
			break;

		// -----------------------------Intercourse-------------------------------
		case 327683:
			String strOfSex = parseSex(remarks, context);
			if (strOfSex != null) {
				map.put(1, strOfSex);
			}
			break;

		// ------------------------------OvulateTest排卵---------------------------
		case 65543:
			String strOfOvu = parseOvulationTest(remarks, context);
			if (strOfOvu != null) {
				map.put(2, strOfOvu);
			}
			break;

		// -----------------------------PregnancyTest-----------------------------
		case 327684:
			String strOfPreg = parsePregnancyTest(remarks, context);
			if (strOfPreg != null) {
				map.put(3, strOfPreg);
			}
			break;

		// -----------------------------CervicalMucus分泌物-------------------------
		case 65542:
			String strOfMucus = parseMucus(remarks, context);
			if (strOfMucus != null) {
				map.put(4, strOfMucus);
			}
			break;

		// -----------------------------------Sleep睡眠-----------------------------
		case 131075:
			String strOfSleep = parseSleep(remarks, context);
			if (strOfSleep != null) {
				map.put(5, strOfSleep);
			}
			break;

		// -----------------------------------Sport锻炼-----------------------------
		case 131076:
			String strOfSport = parseSport(remarks, context);
			if (strOfSport != null) {
				map.put(6, strOfSport);
			}
			break;

		// -----------------------------------Smoke抽烟-----------------------------
		case 131077:
			String strOfSmoke = parseSmoke(remarks, context);
			if (strOfSmoke != null) {
				map.put(7, strOfSmoke);
			}
			break;

		// -----------------------------------Alcohol喝酒-----------------------------
		case 131078:
			String strOfAlcohol = parseAlcohol(remarks, context);
			if (strOfAlcohol != null) {
				map.put(8, strOfAlcohol);
			}
			break;

		// -----------------------------------Weight体重-----------------------------
		case 131079:
			String strOfWeight = parseWeight(remarks, context);
			if (strOfWeight != null) {
				map.put(9, strOfWeight);
			}
			break;

		// -----------------------------------Stress压力----------------------------
		case 196609:
			String strOfStress = parseStress(remarks, context);
			if (strOfStress != null) {
				map.put(10, strOfStress);
			}
			// 没有break: 继续执行心情的解析

		// -----------------------------------Emotion心情----------------------------
		case 196610:
			// Reached both for emotion events and after the stress branch, so a stress event whose
			// remarks also parse as an emotion fills slot 11 as well.
			String strOfEmotion = parseEmotion(remarks, context);
			if (strOfEmotion != null) {
				map.put(11, strOfEmotion);
			}
			break;

		// -----------------------------------Symptoms症状----------------------------
		case 196611:
			String strOfSymptoms = parseSymptoms(remarks, context);
			if (strOfSymptoms != null) {
				map.put(12, strOfSymptoms);
			}
			break;

		// -----------------------------------Detail笔记----------------------------
		case 131073:
			String strOfDetail = parseDetail(remarks, context);
			if (strOfDetail != null) {
				map.put(13, strOfDetail);
			}
			break;

		default:
			break;
		}
		// ===================================================================
	}

	/*
	 * 解析笔记活动
	 */
	private String parseDetail(String remarks, Context context) {
		// Returns null when parsing yields null or "detail" is empty. Longer text is cut to 50
		// characters plus "...": a 60-character note prints its first 50 and an ellipsis, and
		// drawEventText adds no comma after it.
		JSONObject json_remarks = JSON.parseObject(remarks);
		String detailStr = null;

		if (json_remarks == null) {
			// 此处处理解析异常
			LogTag.e("json异常");
			return null;
		}

		detailStr = json_remarks.getString("detail");
		if (StringUtils.isEmpty(detailStr)) {
			Log.e(TAG, "数据type不正确2");
			return null;
		} else {
			// 此处超过最大值就截取

			if (detailStr.length() > MAX_NOTE_NUM) {
				detailStr = detailStr.substring(0, MAX_NOTE_NUM) + ELLIPSIS;
			}

		}
		return detailStr;

	}

	/*
	 * 解析症状活动
	 */
	private String parseSymptoms(String remarks, Context context) {
		// Reads the symptom value as a Long; EventUtils.getStringOfSymptom must return lists under
		// keys 0 to 3, because their sizes are read without null checks.
		JSONObject json_remarks = JSON.parseObject(remarks);
		Long symptom_type_hLong = null;

		if (json_remarks == null) {
			LogTag.e("json异常");
			return null;
		}
		symptom_type_hLong = json_remarks.getLong("symptom_type_h");
		if (symptom_type_hLong == null) {
			Log.e(TAG, "remarks解析异常");
			return null;
		}

		SparseArray<ArrayList<String>> array = EventUtils.getStringOfSymptom(symptom_type_hLong, context);
		// isFirst becomes true once any group has items; a later group uses it to add a leading
		// comma, and if it stays false the method returns null.
		boolean isFirst = false;
		// 顺序: 第一组(不带标题), 消化系统, 神经系统, 躯体
		StringBuilder surfSymptom = new StringBuilder();
		// Output shape: title, "(", then each non-empty group. Example: group 0 [a, b] and
		// digestive [c] give title + "((a,b)," + digestive title + "(c))"; group 0 gets its own
		// parenthesis but no title.
		surfSymptom.append(context.getString(R.string.log_symptoms));
		surfSymptom.append(OPEN_PAREN);

		ArrayList<String> listh0 = array.get(0);
		ArrayList<String> listh1 = array.get(1);
		ArrayList<String> listh2 = array.get(2);
		ArrayList<String> listh3 = array.get(3);

		// 第一组
		for (int i = 0; i < listh0.size(); i++) {
			isFirst = true;
			if (i == 0) {
				// 首先加个(
				surfSymptom.append(OPEN_PAREN);
			}
			String symptom_single = listh0.get(i);
			surfSymptom.append(symptom_single);

			if (i != (listh0.size() - 1)) {
				// 不是最后一个的话, 加个逗号
				surfSymptom.append(COMMA);
			}
			if (i == (listh0.size() - 1)) {
				// 最后一个的话, 加个)
				surfSymptom.append(CLOSE_PAREN);
			}
		}

		// 消化系统
		for (int i = 0; i < listh1.size(); i++) {
			if (i == 0) {
				if (isFirst) {
					// 非第一个症状前加逗号
					surfSymptom.append(COMMA);
				}
				isFirst = true;
				surfSymptom.append(context.getString(R.string.log_digestive_title));
				// 首先加个(
				surfSymptom.append(OPEN_PAREN);
			}
			String symptom_single = listh1.get(i);
			surfSymptom.append(symptom_single);

			if (i != (listh1.size() - 1)) {
				// 不是最后一个的话, 加个逗号
				surfSymptom.append(COMMA);
			}
			if (i == (listh1.size() - 1)) {
				// 最后一个的话, 加个)
				surfSymptom.append(CLOSE_PAREN);
			}
		}

		// 神经系统
		for (int i = 0; i < listh2.size(); i++) {
			if (i == 0) {
				if (isFirst) {
					// 非第一个症状前加逗号
					surfSymptom.append(COMMA);
				}
				isFirst = true;
				surfSymptom.append(context.getString(R.string.log_neural_title));
				// 首先加个(
				surfSymptom.append(OPEN_PAREN);
			}
			String symptom_single = listh2.get(i);
			surfSymptom.append(symptom_single);

			if (i != (listh2.size() - 1)) {
				// 不是最后一个的话, 加个逗号
				surfSymptom.append(COMMA);
			}
			if (i == (listh2.size() - 1)) {
				// 最后一个的话, 加个)
				surfSymptom.append(CLOSE_PAREN);
			}
		}

		// 躯体
		for (int i = 0; i < listh3.size(); i++) {
			if (i == 0) {
				if (isFirst) {
					// 非第一个症状前加逗号
					surfSymptom.append(COMMA);
				}
				isFirst = true;
				surfSymptom.append(context.getString(R.string.log_body_title));
				// 首先加个(
				surfSymptom.append(OPEN_PAREN);
			}
			String symptom_single = listh3.get(i);
			surfSymptom.append(symptom_single);

			if (i != (listh3.size() - 1)) {
				// 不是最后一个的话, 加个逗号
				surfSymptom.append(COMMA);
			}
			if (i == (listh3.size() - 1)) {
				// 最后一个的话, 加个)
				surfSymptom.append(CLOSE_PAREN);
			}
		}
		if (!isFirst) {
			Log.e(TAG, "数据type不正确2");
			return null;
		}
		surfSymptom.append(CLOSE_PAREN);

		return surfSymptom.toString();
	}

	/*
	 * 解析EventEmotion心情活动
	 */
	private String parseEmotion(String remarks, Context context) {
		// Shared pattern of the single-value parsers: parse the remarks, read one integer key,
		// check it with LemonEventUtil.checkSomeType for this event type, map it to text through
		// EventUtils, and return title(text). Any failed step logs and returns null.
		JSONObject json_remarks = JSON.parseObject(remarks);
		Integer emotionInteger = null;

		if (json_remarks == null) {
			LogTag.e("json异常");
			return null;
		}
		emotionInteger = json_remarks.getInteger("emotion_type");

		// 配置内容输出
		if (!LemonEventUtil.checkSomeType(196610, emotionInteger, false)) {
			Log.e(TAG, "数据type不正确");
			return null;
		}

		String emotionStr = EventUtils.getStringOfEmotion(emotionInteger, context);
		if (emotionStr == null) {
			Log.e(TAG, "数据type不正确2");
			return null;
		} else {
			return context.getString(R.string.blackImage_eventName_mood) + OPEN_PAREN + emotionStr + CLOSE_PAREN;
		}

	}

	/*
	 * 解析EventStress压力活动
	 */
	private String parseStress(String remarks, Context context) {
		// Reads "stress_level" and returns the stress title followed by the level text in
		// parentheses.
		JSONObject json_remarks = JSON.parseObject(remarks);
		Integer stressInteger = null;

		if (json_remarks == null) {
			LogTag.e("json异常");
			return null;
		}
		stressInteger = json_remarks.getInteger("stress_level");

		// 内容配置
		if (!LemonEventUtil.checkSomeType(196609, stressInteger, false)) {
			Log.e(TAG, "数据type不正确");
			return null;
		}
		String stressStr = EventUtils.getStringOfStress(stressInteger, context);
		if (stressStr == null) {
			Log.e(TAG, "数据type不正确2");
			return null;
		}

		return context.getString(R.string.blackImage_eventName_stress) + OPEN_PAREN + stressStr + CLOSE_PAREN;

	}

	/*
	 * 解析EventWeight体重活动
	 */
	private String parseWeight(String remarks, Context context) {
		// The "weightKg" integer is formatted by CommonUtils.g2kgOrLbs using the saved weight unit
		// preference; only a missing value is rejected, and there is no type check.
		JSONObject json_remarks = JSON.parseObject(remarks);
		Integer weightg = null;
		String weightStr = "";

		if (json_remarks == null) {
			LogTag.e("json异常");
			return null;
		}

		weightg = json_remarks.getInteger("weightKg");

		if (weightg == null) {
			Log.e(TAG, "remarks解析异常");
			return null;
		}

		boolean weightUnit = UnitPreferences.getWeightUnit();
		weightStr = CommonUtils.g2kgOrLbs(weightg, weightUnit);

		return context.getString(R.string.public_userInfo_weight) + OPEN_PAREN + weightStr + CLOSE_PAREN;
	}

	/*
	 * 解析EventAlcohol喝酒活动
	 */
	private String parseAlcohol(String remarks, Context context) {
		// Reads "alcohol" and checks it under the drinking event type.
		JSONObject json_remarks = JSON.parseObject(remarks);
		Integer alcohol_type = null;

		if (json_remarks == null) {
			LogTag.e("json异常");
			return null;
		}
		alcohol_type = json_remarks.getInteger("alcohol");

		// 内容配置
		if (!LemonEventUtil.checkSomeType(131078, alcohol_type, false)) {
			Log.e(TAG, "数据type不正确");
			return null;
		}
		String alcoholStr = EventUtils.getStringOfDrinking(alcohol_type, context);
		if (alcoholStr == null) {
			Log.e(TAG, "数据type不正确2");
			return null;
		}

		return context.getString(R.string.blackImage_eventName_drink) + OPEN_PAREN + alcoholStr + CLOSE_PAREN;
	}

	/*
	 * 解析EventSmoke抽烟活动
	 */
	private String parseSmoke(String remarks, Context context) {
		// Reads "tobacco" and checks it under the smoking event type.
		JSONObject json_remarks = JSON.parseObject(remarks);
		Integer smoke_type = null;

		if (json_remarks == null) {
			LogTag.e("json异常");
			return null;
		}
		smoke_type = json_remarks.getInteger("tobacco");

		// 内容配置
		if (!LemonEventUtil.checkSomeType(131077, smoke_type, false)) {
			Log.e(TAG, "数据type不正确");
			return null;
		}
		String smokeStr = EventUtils.getStringOfSmoke(smoke_type, context);
		if (smokeStr == null) {
			Log.e(TAG, "数据type不正确2");
			return null;
		}

		return context.getString(R.string.blackImage_eventName_smoke) + OPEN_PAREN + smokeStr + CLOSE_PAREN;

	}

	/*
	 * 解析EventSport锻炼活动
	 */
	private String parseSport(String remarks, Context context) {
		// Reads "length" and checks it under the exercise event type.
		JSONObject json_remarks = JSON.parseObject(remarks);
		Integer sport_type = null;

		if (json_remarks == null) {
			LogTag.e("json异常");
			return null;
		}
		sport_type = json_remarks.getInteger("length");

		// 内容配置
		if (!LemonEventUtil.checkSomeType(131076, sport_type, false)) {
			Log.e(TAG, "数据type不正确");
			return null;
		}
		String sportStr = EventUtils.getStringOfSport(sport_type, context);
		if (sportStr == null) {
			Log.e(TAG, "数据type不正确2");
			return null;
		}

		return context.getString(R.string.blackImage_eventName_sport) + OPEN_PAREN + sportStr + CLOSE_PAREN;

	}

	/*
	 * 解析EventSleep睡眠活动
	 */
	private String parseSleep(String remarks, Context context) {
		// Both times must be present; a time of 0 counts as not recorded and is left out of the
		// output.
		JSONObject json_remarks = JSON.parseObject(remarks);
		Integer sleep_quality = null;
		Integer go2sleep_time = null;
		Integer wakeup_time = null;

		if (json_remarks == null) {
			LogTag.e("json异常");
			return null;
		}
		sleep_quality = json_remarks.getInteger("sleep_quality");
		go2sleep_time = json_remarks.getInteger("sleep_time");
		wakeup_time = json_remarks.getInteger("wake_up_time");

		if (go2sleep_time == null) {
			Log.e(TAG, "remarks解析异常");
			return null;
		}
		if (wakeup_time == null) {
			Log.e(TAG, "remarks解析异常");
			return null;
		}

		// 内容配置
		if (!LemonEventUtil.checkSomeType(131075, sleep_quality, true)) {
			Log.e(TAG, "数据type不正确");
			return null;
		}
		if (!LemonEventUtil.checkSleepData(sleep_quality, go2sleep_time, wakeup_time)) {
			Log.e(TAG, "数据type不正确");
			return null;
		}
		String sleepStr = EventUtils.getStringOfSleepQuality(sleep_quality, context);
		// There is nothing to show when both times are 0 and the quality has no text.
		if (wakeup_time == 0 && go2sleep_time == 0 && sleepStr == null) {
			Log.e(TAG, "数据type不正确2");
			return null;
		}

		// 格式: 睡眠(睡觉时间(12:00),起床时间(07:20),睡眠质量(良好))

		boolean isFirst = false;
		// Example with both times set and quality text "good": sleep title + "(" + go-to-sleep
		// label + "(t1)," + wake-up label + "(t2)," + quality label + "(good))". Times are
		// formatted by DateUtils.getTimeFormat2.
		StringBuilder surfSleep = new StringBuilder();
		surfSleep.append(context.getString(R.string.blackImage_eventName_sleep));
		surfSleep.append(OPEN_PAREN);
		if (go2sleep_time != 0) {
			surfSleep.append(context.getString(R.string.log_sleep_goTo));
			surfSleep.append(OPEN_PAREN);
			surfSleep.append(DateUtils.getTimeFormat2(context, go2sleep_time));
			surfSleep.append(CLOSE_PAREN);
			isFirst = true;
		}
		if (wakeup_time != 0) {

			if (isFirst) {
				// 不空时, 加逗号
				surfSleep.append(COMMA);
			}
			surfSleep.append(context.getString(R.string.log_sleep_wakeUp));
			surfSleep.append(OPEN_PAREN);
			surfSleep.append(DateUtils.getTimeFormat2(context, wakeup_time));
			surfSleep.append(CLOSE_PAREN);
			isFirst = true;
		}
		if (sleepStr != null) {
			if (isFirst) {
				// 不空时, 加逗号
				surfSleep.append(COMMA);
			}
			surfSleep.append(context.getString(R.string.log_sleep_quality));
			surfSleep.append(OPEN_PAREN);
			surfSleep.append(sleepStr);
			surfSleep.append(CLOSE_PAREN);
		}
		surfSleep.append(CLOSE_PAREN);

		return surfSleep.toString();
	}

	/*
	 * 解析EventCervicalMucus分泌物活动
	 */
	private String parseMucus(String remarks, Context context) {
		// Reads "property" and "quantity" and checks them together under the mucus event type.
		JSONObject json_remarks = JSON.parseObject(remarks);
		Integer character_type = null;
		Integer volumn_scale = null;

		if (json_remarks == null) {
			LogTag.e("json异常");
			return null;
		}
		character_type = json_remarks.getInteger("property");
		volumn_scale = json_remarks.getInteger("quantity");

		// 内容配置
		if (!LemonEventUtil.checkSomeType(65542, character_type, volumn_scale, false)) {
			Log.e(TAG, "数据type不正确");
			return null;
		}
		String[] str_array = EventUtils.getStringOfEventMucus(character_type, volumn_scale, context);
		// Index 0 holds the character text and index 1 the volume text; either may be null and is
		// then left out, and null is returned only when both are.
		if (str_array[0] == null && str_array[1] == null) {
			Log.e(TAG, "数据type不正确2");
			return null;
		}

		boolean isFirst = false;
		StringBuilder surfMucus = new StringBuilder();
		surfMucus.append(context.getString(R.string.log_mucus_title));
		surfMucus.append(OPEN_PAREN);
		if (str_array[0] != null) {
			isFirst = true;
			surfMucus.append(context.getString(R.string.log_mucus_characters));
			surfMucus.append(OPEN_PAREN);
			surfMucus.append(str_array[0]);
			surfMucus.append(CLOSE_PAREN);
		}
		if (str_array[1] != null) {
			if (isFirst) {
				// 不空时, 加逗号
				surfMucus.append(COMMA);
			}
			surfMucus.append(context.getString(R.string.log_mucus_volume));
			surfMucus.append(OPEN_PAREN);
			surfMucus.append(str_array[1]);
			surfMucus.append(CLOSE_PAREN);
		}
		surfMucus.append(CLOSE_PAREN);
		return surfMucus.toString();
	}

	/*
	 * 解析EventOvulationTest排卵活动
	 */
	private String parseOvulationTest(String remarks, Context context) {
		// Reads "test_result" and checks it under the ovulation test type.
		JSONObject json_remarks = JSON.parseObject(remarks);
		Integer test_result = null;

		if (json_remarks == null) {
			LogTag.e("json异常");
			return null;
		}
		test_result = json_remarks.getInteger("test_result");

		// 内容配置
		if (!LemonEventUtil.checkSomeType(65543, test_result, false)) {
			Log.e(TAG, "数据type不正确");
			return null;
		}
		String resultStr = EventUtils.getStringOfEventOvu(test_result, context);
		if (resultStr == null) {
			Log.e(TAG, "数据type不正确2");
			return null;
		}
		return context.getString(R.string.chart_text_test_ovulation) + OPEN_PAREN + resultStr + CLOSE_PAREN;
	}

	/*
	 * 解析怀孕测试活动
	 */
	private String parsePregnancyTest(String remarks, Context context) {
		// Uses the same "test_result" key as the ovulation test, checked here under the pregnancy
		// test type.
		JSONObject json_remarks = JSON.parseObject(remarks);
		Integer test_result_type = null;

		if (json_remarks == null) {
			LogTag.e("json异常");
			return null;
		}
		test_result_type = json_remarks.getInteger("test_result");

		// 内容配置
		if (!LemonEventUtil.checkSomeType(327684, test_result_type, false)) {
			Log.e(TAG, "数据type不正确");
			return null;
		}
		String test_result = EventUtils.getStringOfEventPreg(test_result_type, context);
		if (test_result == null) {
			Log.e(TAG, "数据type不正确2");
			return null;
		}
		return context.getString(R.string.chart_text_test_pregnant) + OPEN_PAREN + test_result + CLOSE_PAREN;
	}

	/*
	 * 解析EventSex活动
	 */
	private String parseSex(String remarks, Context context) {
		// Reads "sex_type" and checks it under the intercourse event type.
		JSONObject json_remarks = JSON.parseObject(remarks);
		Integer intercourse_type = null;

		if (json_remarks == null) {
			LogTag.e("json异常");
			return null;
		}
		intercourse_type = json_remarks.getInteger("sex_type");

		// 内容配置
		if (!LemonEventUtil.checkSomeType(327683, intercourse_type, false)) {
			Log.e(TAG, "数据type不正确");
			return null;
		}
		String intercourse_result = EventUtils.getStringOfEventSex(intercourse_type, context);
		if (intercourse_result == null) {
			Log.e(TAG, "数据type不正确2");
			return null;
		}
		return context.getString(R.string.blackImage_eventName_love) + OPEN_PAREN + intercourse_result + CLOSE_PAREN;
	}

	/*
	 * 解析EventMensInfo经期活动
	 */
	private String parseMenstruation(String remarks, Context context) {
		// Reads four integers and checks them together. Each that maps to text adds label(text),
		// comma-separated in the order volume, pain, colour, blood; the method returns null when
		// none maps.
		JSONObject json_remarks = JSON.parseObject(remarks);
		Integer mens_pain_type = null;
		Integer mens_quantity_type = null;
		Integer mens_colour_type = null;
		Integer mens_blood_type = null;

		if (json_remarks == null) {
			LogTag.e("json异常");
			return null;
		}
		mens_pain_type = json_remarks.getInteger("pain_level");
		mens_quantity_type = json_remarks.getInteger("quantity");
		mens_colour_type = json_remarks.getInteger("color");
		mens_blood_type = json_remarks.getInteger("blood_quality");

		// 内容配置
		if (!LemonEventUtil.checkSomeType(65541, mens_pain_type, mens_quantity_type, mens_colour_type, mens_blood_type, false)) {
			Log.e(TAG, "数据type不正确");
			return null;
		}

		StringBuilder surfMens = new StringBuilder();
		surfMens.append(context.getString(R.string.menstruation_details));
		surfMens.append(OPEN_PAREN);

		String mens_quantity = EventUtils.getStringOfMensInfoMensQuantity(mens_quantity_type, context);
		String mens_pain = EventUtils.getStringOfMensInfoMensPainLevel(mens_pain_type, context);
		String mens_colour = EventUtils.getStringOfMensInfoMensColor(mens_colour_type, context);
		String mens_blood = EventUtils.getStringOfMensInfoBloodQuality(mens_blood_type, context);

		boolean isFirst = false;
		if (mens_quantity != null) {
			isFirst = true;
			surfMens.append(context.getString(R.string.menstruation_details_volume));
			surfMens.append(OPEN_PAREN);
			surfMens.append(mens_quantity);
			surfMens.append(CLOSE_PAREN);
		}
		if (mens_pain != null) {
			if (isFirst) {
				// 不空时, 加逗号
				surfMens.append(COMMA);
			}
			isFirst = true;
			surfMens.append(context.getString(R.string.menstruation_details_pain_title));
			surfMens.append(OPEN_PAREN);
			surfMens.append(mens_pain);
			surfMens.append(CLOSE_PAREN);
		}
		if (mens_colour != null) {
			if (isFirst) {
				// 不空时, 加逗号
				surfMens.append(COMMA);
			}
			isFirst = true;
			surfMens.append(context.getString(R.string.menstruation_details_colour_title));
			surfMens.append(OPEN_PAREN);
			surfMens.append(mens_colour);
			surfMens.append(CLOSE_PAREN);
		}
		if (mens_blood != null) {
			if (isFirst) {
				// 不空时, 加逗号
				surfMens.append(COMMA);
			}
			isFirst = true;
			surfMens.append(context.getString(R.string.menstruation_details_blood_title));
			surfMens.append(OPEN_PAREN);
			surfMens.append(mens_blood);
			surfMens.append(CLOSE_PAREN);
		}
		if (!isFirst) {
			Log.e(TAG, "数据type不正确2");
			return null;
		}
		surfMens.append(CLOSE_PAREN);

		return surfMens.toString();
	}

	/**
	 * 计算温度点在图表中的坐标, 超出坐标范围的温度画在范围外半格处
	 */
	private float[] calcBbtPoint(float startY, int tempUnit, int temperature, int xth) {

		float[] retPoint = new float[2];

		// The top of the scale is the center of row 5 (5.5 rows = 115.7734) and the bottom is the
		// center of row 23 (23.5 rows = 494.66818), where the first and last axis labels sit.
		float startBbtY = 115.7734f + startY;// 曲线绘制起始高度(最高温度)
		float endBbtY = startY + 494.66818f;// 曲线绘制结束高度(最低温度)

		float originY; // 最高温度
		float endY; // 最低温度
		// Temperatures are integers in thousandths of a degree Celsius, matching the 35600 to
		// 37400 range. For Fahrenheit they are converted by × 1.8 + 32000, so 36500 becomes 97700.
		if (tempUnit == 1) {
			// 华氏度
			temperature = (int) (temperature * 1.8f + 32000.0f);
			originY = 99600.0f;
			endY = 96000.0f;

			// Out-of-range values are clamped half a label step outside the scale, to 95900 or
			// 99700 (0.1 °F beyond a 0.2 °F step), so the dot lands half a row past the end
			// labels.
			if (temperature < 96000) {
				// 低限界值
				temperature = 95900;
			} else if (temperature > 99600) {
				// 高限界
				temperature = 99700;
			}
		} else {
			originY = 37400.0f;
			endY = 35600.0f;

			// Celsius uses the same rule with a 0.05 °C margin: 35000 becomes 35550, which maps
			// 50/1800 of 378.89478 ≈ 10.52 pixels, half a row, below the bottom.
			if (temperature < 35600) {
				// 低限界值
				temperature = 35550;
			} else if (temperature > 37400) {
				// 高限界
				temperature = 37450;
			}
		}

		// Linear interpolation from bottom to top. Example in Celsius: 36500 gives 900/1800 = 0.5,
		// so y = startY + 494.66818 − 189.44739 = startY + 305.22.
		float y = endBbtY - (endBbtY - startBbtY) * ((temperature - endY) / (originY - endY));

		// x is the center of day column xth.
		retPoint[0] = LEFT_MARGIN + (xth + 3.5f) * COLUMN_WIDTH;
		retPoint[1] = y;

		return retPoint;
	}

	// ************************************************保存图片**************************************************************************************************************

	/**
	 * 截取当前View的图片, 通过回调返回
	 */
	private void getPictureBitmap() {
		// Captures the view at its current size; the callback gets the view's tag as a string,
		// which is "null" when no tag is set.
		Bitmap bitmap = loadBitmapFromView(this);

		if (callback != null) {
			callback.getBtimap(bitmap, String.valueOf(this.getTag()));
		}
	}

	/**
	 * Draws the view, background and onDraw included, into a new ARGB_4444 bitmap of its current
	 * size. Before layout, a width or height of 0 makes Bitmap.createBitmap throw
	 * IllegalArgumentException.
	 */
	public static Bitmap loadBitmapFromView(View view) {

		if (view == null) {
			return null;

		}

		int w = view.getWidth();

		int h = view.getHeight();

		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

		Canvas c = new Canvas(bmp);

		view.draw(c);

		return bmp;

	}

	/**
	 * Takes milliseconds, unlike the Unix seconds of the chart dates, and formats them in the
	 * default locale with a year/month/day pattern that uses literal Chinese unit characters.
	 */
	public static String formatSecondTime5(long millsecond1) {
		String strFormatTime = "";
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
		Date mDate = new Date(millsecond1); // 获取格式化后的日期和时间
		strFormatTime = mSimpleDateFormat.format(mDate);
		return strFormatTime;
	}

	// ***********************************************************************************************************************************************

	public List<CycleData> getListBBTCardDataTable2() {
		return listBBTCardDataTable2;
	}

	/*
	 * 设置需要绘制的数据
	 */
	public void setListBBTCardDataTable2(List<CycleData> listBBTCardDataTable22) {
		// Stores the list without copying it. onDraw reads item 0's unit and items 0 to 2 for the
		// pages, so a change shows only on the next draw, and setting data after the first capture
		// triggers no new callback because bitmapRequested stays true.
		listBBTCardDataTable2 = listBBTCardDataTable22;
	}

	public BbtChartView.BitmapCallback getmCallbackGetBitmap() {
		return callback;
	}

	/**
	 * Must be set before the first onDraw, because that draw makes the only capture.
	 */
	public void setmCallbackGetBitmap(BbtChartView.BitmapCallback mCallback) {
		this.callback = mCallback;
	}

	/**
	 * Builds a bitmap separately from the callback: the background, or opaque white (−1 is
	 * 0xFFFFFFFF) when there is none, goes first, then draw paints the whole view over it. It
	 * needs a laid-out view for a nonzero size, and if no capture has happened yet, the nested
	 * onDraw also fires the callback.
	 */
	public Bitmap getChartBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		Drawable background = getBackground();
		if (background != null) {
			background.draw(canvas);
		} else {
			// 没有背景时填充白色
			canvas.drawColor(-1);
		}
		draw(canvas);
		return bitmap;
	}

	/*
	 * 图片绘制完成后的回调
	 */
	public interface BitmapCallback {
		/**
		 * Receives the captured bitmap and the view's tag text.
		 */
		void getBtimap(Bitmap bitmap, String strStartdate);
	}

	// *****************************************保存图片***************************************************************

	public static String getGalleryPath() {
		// Builds the DCIM path from the external storage root, ending with a slash.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/";
	}

	/**
	 * Inserts an image row into MediaStore, then compresses the bitmap through the returned URI.
	 * It returns false when the insert gives no URI or writing throws IOException, and otherwise
	 * returns compress's result. Quality outside 0 to 100 falls back to 50.
	 */
	public static boolean saveToGallery(String fileName, int quality, Bitmap bmp, Context context) {
		if (quality < 0 || quality > 100) {
			// 默认图片质量
			quality = 50;
		}

		long dataTake = System.currentTimeMillis();
		// The format is fixed to JPEG, so the switch takes the JPEG branch: "chart" becomes
		// "chart.jpg" and "chart.jpeg" stays as it is.
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		String mime = "image/jpeg";
		// Determine the output format, but use JPEG as the default.

		switch (format) {
		case PNG:
			mime = "image/png";
			if (!fileName.endsWith(".png"))
				fileName += ".png";
			break;
		case WEBP:
			mime = "image/webp";
			if (!fileName.endsWith(".webp"))
				fileName += ".webp";
			break;
		case JPEG:
		default:
			mime = "image/jpeg";
			if (!fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg"))
				fileName += ".jpg";
			break;
		}

		// The media store makes the file; the picture is written through the URI it returns.
		ContentValues values = new ContentValues(8);
		values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
		values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dataTake);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mime);
		values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Acme BBT Save");
		values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		if (uri == null) {
			return false;
		}
		// Try-with-resources closes the stream whether or not compress succeeds.
		try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
			return bmp.compress(format, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	// **********************************************************************************************************************

}
