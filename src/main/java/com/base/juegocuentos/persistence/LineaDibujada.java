package com.base.juegocuentos.persistence;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A view that draws a line. It is laid out over the layout that the line's points refer to,
 * from that layout's top left corner.
 */
public class LineaDibujada extends View {

	private Linea linea;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineaDibujada(Context context, Linea linea) {
		super(context);
		this.linea = linea;
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setStrokeWidth(int grosor) {
		paint.setStrokeWidth(grosor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(linea.getPuntoXorigen(), linea.getPuntoYorigen(), linea.getPuntoXdestino(), linea.getPuntoYdestino(), paint);
	}
}
