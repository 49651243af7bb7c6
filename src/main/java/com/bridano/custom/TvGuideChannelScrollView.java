package com.bridano.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bridano.R;

public class TvGuideChannelScrollView extends View {
		Paint indexbarPaint;
		private float mIndexbarWidth;
		private float mIndexbarMargin;
		@SuppressWarnings("unused")
		private float mPreviewPadding;
		Paint indexCirclePaint;
		float paddingTop;

		float sectionHeight;

		float paddingLeft2;
		Context con;

		@SuppressWarnings("unused")
		private Object scaledWidth;
		private RectF mIndexbarRect;
		private float mDensity;

		/**
		 * The two-argument constructor sets the paints and sizes that onDraw uses.
		 */
		public TvGuideChannelScrollView(Context context) {
			this(context, null);

		}

		public TvGuideChannelScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
			con = context;
			mDensity = context.getResources().getDisplayMetrics().density;
			// Sizes are given in dp and scaled to pixels. At density 2 the bar is 40 px wide with
			// a 20 px margin.
			mIndexbarWidth = 20 * mDensity ;
			mIndexbarMargin = 10 * mDensity ;
			mPreviewPadding = 5 * mDensity ;

			// Paint for the bar background
			indexbarPaint = new Paint();
			indexbarPaint.setColor(con.getResources().getColor(R.color.grey_dilalog_color));
			indexbarPaint.setAlpha(60);
			indexbarPaint.setAntiAlias(true);

			// Paint for the dots drawn along the bar
			indexCirclePaint = new Paint();
			indexCirclePaint.setColor(con.getResources().getColor(R.color.top_bar_blue));
			indexCirclePaint.setAlpha(96);
			indexCirclePaint.setAntiAlias(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// mIndexbarRect is set in onSizeChanged, which must run before the first draw.
			canvas.drawRoundRect(mIndexbarRect, 0, 0, indexbarPaint);// border
																						// set
																						// of
																						// indexer
																						// layout

			// Draw dots from near the top of the bar down to its bottom
			float startPoint = (float) (mIndexbarRect.centerY() - mIndexbarRect.height() / 2.1);
			float endPoint = (mIndexbarRect.centerY() + mIndexbarRect.height() / 2);

			while (paddingTop > 0 && endPoint > startPoint) {
				canvas.drawCircle(mIndexbarRect.left + paddingLeft2, startPoint, sectionHeight / 3,
						indexCirclePaint);
				// The step is positive only while the bar is taller than twice the margin; the
				// paddingTop check skips the dots otherwise.
				startPoint += (float) (paddingTop * 1.6);
			}

			

		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The bar hugs the right edge and spans margin plus width. It stops one margin above
			// the bottom.
			mIndexbarRect = new RectF(w - mIndexbarMargin - mIndexbarWidth, 0,
					w, h - mIndexbarMargin);
		 // The bar is split into 50 sections. For example, h = 540 at density 2 gives (520 - 40) /
		 // 50 = 9.6, so each dot has radius 3.2 and dots are 7.68 apart.
		 sectionHeight = (mIndexbarRect.height() - 2 * mIndexbarMargin) / 50;
		 paddingTop = sectionHeight / 2;
		 paddingLeft2 = (float) (mIndexbarWidth / 1.5);
		}
	}
