/*
 * Paints a full-screen backdrop laid out for a 1080x1920 reference screen. A vertical gradient
 * runs from bg_start to bg_end down to the third circle's centre. Five white circles overlap below
 * it to form a wavy edge, and a white rectangle fills from the fifth circle's centre to the
 * bottom. All geometry is computed once at construction from display metrics, not from the view's
 * measured size.
 */
package com.galneto.smartcoolercpu.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.galneto.smartcoolercpu.R;

public class BackgroundView extends View {

  private Paint fillPaint;
  private Paint gradientPaint;

  /**
   * Radii and centres are in reference pixels until initPaintsAndShapes scales them.
   */
  private float radius1 = 158;
  private PointF circleCenter1;

  private float radius2 = 79;
  private PointF circleCenter2;

  private float radius3 = 139;
  private PointF circleCenter3;

  private float radius4 = 98;
  private PointF circleCenter4;

  private float radius5 = 223;
  private PointF circleCenter5;

  private RectF bottomRect;

  private RectF gradientRect;

  public BackgroundView(Context context) {
    this(context, null);
  }

  public BackgroundView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaintsAndShapes();
  }

  private void initPaintsAndShapes() {
    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);

    gradientPaint = new Paint();
    gradientPaint.setAntiAlias(true);
    // The white colour is set on fillPaint; gradientPaint takes its colours only from its shader.
    fillPaint.setColor(Color.WHITE);

    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    int screenHeight = displayMetrics.heightPixels;
    int screenWidth = displayMetrics.widthPixels;

    // On a 720x1280 screen both ratios are about 0.667: radius1 becomes 158 × 0.667 ≈ 105.3, and
    // circleCenter1 moves from (96, 1250) to about (64, 833.3).
    float widthRatio = 1.0f * screenWidth / 1080f;
    float heightRatio = 1.0f * screenHeight / 1920f;

    // Radii scale by width only, so the circles stay round when the screen's aspect ratio differs
    // from the reference.
    radius1 *= widthRatio;
    radius2 *= widthRatio;
    radius3 *= widthRatio;
    radius4 *= widthRatio;
    radius5 *= widthRatio;

    circleCenter1 = new PointF(96f, 1250f);
    circleCenter2 = new PointF(286f, 1228f);
    circleCenter3 = new PointF(466f, 1200f);
    circleCenter4 = new PointF(680f, 1200f);
    circleCenter5 = new PointF(950f, 1264f);

    circleCenter1.set(circleCenter1.x * widthRatio, circleCenter1.y * heightRatio);
    circleCenter2.set(circleCenter2.x * widthRatio, circleCenter2.y * heightRatio);
    circleCenter3.set(circleCenter3.x * widthRatio, circleCenter3.y * heightRatio);
    circleCenter4.set(circleCenter4.x * widthRatio, circleCenter4.y * heightRatio);
    circleCenter5.set(circleCenter5.x * widthRatio, circleCenter5.y * heightRatio);

    // The rectangle starts at the fifth circle's centre, so the circles' lower halves blend into a
    // solid white bottom.
    bottomRect = new RectF(0f, circleCenter5.y, screenWidth, screenHeight);

    gradientRect = new RectF(0f, 0f, screenWidth, circleCenter3.y);
    // The gradient runs top to bottom along the horizontal centre line. CLAMP holds the end colour
    // past circleCenter3.y, though gradientRect stops there anyway.
    gradientPaint.setShader(new LinearGradient(screenWidth / 2, 0, screenWidth / 2, circleCenter3.y, getResources().getColor(R.color.bg_start), getResources().getColor(R.color.bg_end), Shader.TileMode.CLAMP));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The gradient is drawn first so the white circles cover its lower edge.
    canvas.drawRect(gradientRect, gradientPaint);
    canvas.drawCircle(circleCenter1.x, circleCenter1.y, radius1, fillPaint);
    canvas.drawCircle(circleCenter2.x, circleCenter2.y, radius2, fillPaint);
    canvas.drawCircle(circleCenter3.x, circleCenter3.y, radius3, fillPaint);
    canvas.drawCircle(circleCenter4.x, circleCenter4.y, radius4, fillPaint);
    canvas.drawCircle(circleCenter5.x, circleCenter5.y, radius5, fillPaint);
    canvas.drawRect(bottomRect, fillPaint);
  }

  /**
   * Only delegates, so the shapes keep their display-based sizes when the view is resized.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }
}
