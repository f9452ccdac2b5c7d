/*
 * Draws a compass dial whose face turns with the heading passed to setAzimuth. onDraw rotates the
 * canvas about the view centre and draws 360 one-degree ticks, degree numbers every 30°, a red dot
 * at 0°, the letters N, E, S, W and a red eight-point star. It then restores the canvas and draws
 * a fixed red arrow above the dial. The paints are built once in the constructor, but onDraw
 * changes some of their sizes and stroke widths, so those settings carry over between frames.
 */
package com.mellabex.bagdata.herramientas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CompassView extends View {
    public Paint ringPaint, labelPaint, tickPaint, cardinalPaint, needlePaint;
    /**
     * Heading in degrees as last given to setAzimuth; onDraw reads it at draw time and nothing
     * here clamps it.
     */
    public float azimuth = 0f; // ángulo en grados
    /**
     * This two-argument constructor is the one layout inflation calls, so the view can be declared
     * in XML.
     */
    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint = new Paint();
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(5f);
        ringPaint.setAntiAlias(true);

        tickPaint = new Paint();
        tickPaint.setColor(Color.argb(130, 255, 255, 255));
        tickPaint.setStrokeWidth(2f);
        tickPaint.setAntiAlias(true);

        cardinalPaint = new Paint();
        cardinalPaint.setColor(Color.WHITE);
        cardinalPaint.setTextSize(90f);
        cardinalPaint.setAntiAlias(true);
        cardinalPaint.setShadowLayer(10f, 3f, 3f, Color.BLACK);

        labelPaint = new Paint();
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(70f);
        labelPaint.setAntiAlias(true);
        labelPaint.setShadowLayer(6f, 2f, 2f, Color.DKGRAY);

        needlePaint = new Paint();
        needlePaint.setColor(Color.RED);
        needlePaint.setStyle(Paint.Style.FILL);
        needlePaint.setStrokeWidth(5f);
        needlePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Centre in whole pixels; integer division drops the half pixel on odd sizes.
        int cx = w / 2;
        int cy = h / 2;
        // This leaves a 50 px margin. A 600×800 view gives radius 250, so the cardinal letters
        // drawn at radius - 250 land on the centre. Smaller views hold them there.
        int radius = Math.min(cx, cy) - 50;

        // Guardar el estado del canvas
        canvas.save();
        canvas.translate(cx, cy);
        canvas.skew(0, 0);
        // Rotating by -azimuth - 90 puts the dial's 0° direction, +x before rotation, at the top
        // when azimuth is 0; at azimuth 90 it lands on the left, so the face turns against the
        // heading.
        canvas.rotate(-azimuth - 90);
        // The translate, rotate, translate sequence makes the rotation pivot on (cx, cy) instead
        // of the view's corner.
        canvas.translate(-cx, -cy);

        // Dibujar números
        labelPaint.setTextSize(50f); // Tamaño mayor para números en la rueda
        tickPaint.setTextSize(40f);  // Tamaño menor para números en la rueda
        // Angles run clockwise from +x in the rotated frame, since screen y points down.
        for (int angle = 0; angle < 360; angle++) {
            int lineLength = 20; // longitud base para líneas pequeñas
            // Ticks run inward from the ring: 50 px at multiples of 90, 30 px at other multiples
            // of 30, 20 px elsewhere.
            if (angle % 90 == 0) {
                lineLength = 50; // líneas más largas para N, S, E, O
            } else if (angle % 30 == 0) {
                lineLength = 30; // líneas medianas para números múltiplos de 30
            }
            float lineStartX = cx + (radius - lineLength) * (float) Math.cos(Math.toRadians(angle));
            float lineStartY = cy + (radius - lineLength) * (float) Math.sin(Math.toRadians(angle));
            float lineEndX = cx + radius * (float) Math.cos(Math.toRadians(angle));
            float lineEndY = cy + radius * (float) Math.sin(Math.toRadians(angle));

            // Ticks at multiples of 30 use labelPaint, whose stroke becomes 10 at 90° steps and 5
            // otherwise; that width stays on labelPaint for later drawing.
            Paint tempTickPaint = (angle % 30 == 0) ? labelPaint : tickPaint;
            if (angle % 30 == 0) {
                tempTickPaint.setStrokeWidth(angle % 90 == 0 ? 10f : 5f); // Más grueso para N, S, E, O
            }

            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, tempTickPaint);

            // A 200 px "." in needlePaint, 150 px inside the ring, marks the 0° direction, which
            // is at the top when azimuth is 0.
            if (angle == 0 || angle == 360){
                // Punto rojo que marca el ángulo 0
                float labelRadius =+ (radius - 150);
                float labelX = cx + labelRadius * (float) Math.cos(Math.toRadians(angle));
                float labelY = cy + labelRadius * (float) Math.sin(Math.toRadians(angle));
                Paint paint = needlePaint;
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(200f);
                canvas.save();
                canvas.translate(labelX, labelY);
                // Each label is turned by angle + 90 about its own anchor so it lies tangent to
                // the ring.
                canvas.rotate(angle + 90);
                canvas.drawText(".", 0, 0, paint);
                canvas.restore();
            }
            if (angle % 30 == 0) {
                float labelRadius =+ (radius - 100); // Más cerca del centro para números
                float labelX = cx + labelRadius * (float) Math.cos(Math.toRadians(angle));
                float labelY = cy + labelRadius * (float) Math.sin(Math.toRadians(angle));
                // Numbers at 0, 90, 180 and 270 use labelPaint at 50 px; other multiples of 30 use
                // tickPaint at 40 px.
                Paint paint = (angle % 90 == 0) ? labelPaint : tickPaint;
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(angle % 90 == 0 ? 50f : 40f); // Números más grandes para N, S, E, O
                canvas.save();
                canvas.translate(labelX, labelY);
                canvas.rotate(angle + 90);
                canvas.drawText(String.valueOf(angle), 0, 0, paint);
                canvas.restore();
            }

            // Dibujar puntos cardinales principales (N, E, S, O)
            if (angle % 90 == 0) {
                float cardinalRadius = Math.max(0f, radius - 250); // Más cerca del centro para letras cardinales
                float cardinalX = cx + cardinalRadius * (float) Math.cos(Math.toRadians(angle));
                float cardinalY = cy + cardinalRadius * (float) Math.sin(Math.toRadians(angle));
                // branch = angle + 270, wrapped when above 360: angle 0 gives 270, N; 90 gives
                // 360, E; 180 gives 90, S; 270 gives 180, W.
                int branch = angle+270;
                if(branch > 360){
                    branch = branch - 360;
                }
                String cardinal = "";
                switch (branch) {
                    case 360:
                        cardinal = "E"; break;
                    case 90: cardinal = "S"; break;
                    case 180: cardinal = "W"; break;
                    case 270: cardinal = "N"; break;

                }
                canvas.save();
                canvas.translate(cardinalX, cardinalY);
                // Rotating by azimuth + 90 undoes the dial rotation of -azimuth - 90, so the
                // letters stay upright on screen while their positions turn.
                canvas.rotate(azimuth + 90);
                cardinalPaint.setTextAlign(Paint.Align.CENTER);
                // The y offset h/75 is integer division, 13 px for a height of 1000, lowering the
                // baseline slightly from the anchor point.
                canvas.drawText(cardinal, 0, h/75, cardinalPaint);
                canvas.restore();
            }

        }

        // Dibujar aguja
        float[][] agujaPuntos = new float[8][2];
        // Star outline: eight points 45° apart alternating radius 95 and 5 px, so the even-index
        // points at 0, 90, 180 and 270 are long spikes and the odd ones pinch in near the centre.
        for (int i = 0; i < 8; i++) {
            int angulo = i * 45;
            int radioPico = (i % 2 == 0) ? 95 : 5;

            agujaPuntos[i][0] = (float) (radioPico * Math.cos(Math.toRadians(angulo))) + cx;
            agujaPuntos[i][1] = (float) (radioPico * Math.sin(Math.toRadians(angulo))) + cy;
        }
        Path agujaPath = new Path();
        agujaPath.moveTo(agujaPuntos[0][0], agujaPuntos[0][1]);
        for (int i = 1; i < agujaPuntos.length; i++) {
            agujaPath.lineTo(agujaPuntos[i][0], agujaPuntos[i][1]);
        }
        agujaPath.close();

        Paint agujaPaint = new Paint();
        agujaPaint.setColor(Color.RED);
        agujaPaint.setStyle(Paint.Style.FILL);
        agujaPaint.setAntiAlias(true);
        Paint decoracionAgujaPaint = new Paint();
        decoracionAgujaPaint.setColor(Color.argb(130, 255, 255, 255)); // Blanco semitransparente
        decoracionAgujaPaint.setStyle(Paint.Style.STROKE);
        decoracionAgujaPaint.setStrokeWidth(3f);
        decoracionAgujaPaint.setAntiAlias(true);

        // The path is filled first, then stroked in translucent white over the same path as an
        // outline.
        canvas.drawPath(agujaPath, agujaPaint);
        canvas.drawPath(agujaPath, decoracionAgujaPaint);

        // Restaurar estado original del canvas
        canvas.restore();

        // Dibujar flecha fija que indica el norte en la parte superior
        float distanciaDesdeBorde = 40;
        // The arrow sits 40 px beyond the ring at the top: a shaft from flechaY to flechaY + 60
        // and a triangle with its tip 30 px above flechaY and a 40 px base.
        float flechaY = cy - radius - distanciaDesdeBorde;
        agujaPaint.setStrokeWidth(10f); // Línea ligeramente más gruesa
        canvas.drawLine(cx, flechaY, cx, flechaY + 60, agujaPaint);

        Path triangulo = new Path();
        triangulo.moveTo(cx, flechaY - 30);
        triangulo.lineTo(cx - 20, flechaY);
        triangulo.lineTo(cx + 20, flechaY);
        triangulo.close();
        Paint trianguloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trianguloPaint.setColor(Color.RED);
        trianguloPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(triangulo, trianguloPaint);
    }

    /**
     * invalidate() only schedules onDraw, which reads azimuth then, so several calls between
     * frames draw just the latest angle.
     */
    public void setAzimuth(float az) {
        this.azimuth = az;
        invalidate();
    }
}
