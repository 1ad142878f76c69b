package net.galbetro.mylib.hzlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * オフスクリーン: a Bitmap with its Canvas and Paint.
 */
final class UOffscreen {
  Bitmap img;
  Canvas cv;
  Paint pa = new Paint();

  UOffscreen(int w, int h) {
    // ARGB_8888 keeps alpha, so pixels not drawn stay transparent.
    img = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    cv = new Canvas(img);
    pa.setAntiAlias(true);
  }

  Bitmap image() {
    return img;
  }

  /** Draws s with its top-left at (x, y). */
  void setText(String s, int x, int y, int argb, int size) {
    pa.setColor(argb);
    pa.setTextSize(size);
    cv.drawText(s, x, y - pa.ascent(), pa);
  }

  /** The x that centres s in the image. */
  int cx(String s, int size) {
    pa.setTextSize(size);
    // The size is set first because pa is shared with setText and measureText depends on it.
    return U.cx(img.getWidth(), (int) pa.measureText(s));
  }

  /** The y that centres a line of this size in the image. */
  int cy(int size) {
    pa.setTextSize(size);
    return U.cy(img.getHeight(), (int) (pa.descent() - pa.ascent()));
  }

  /** Draws bmp scaled to fit and centred; percent of the fitted size (100 fills). */
  void setImageFit(Bitmap bmp, int percent) {
    U.ResultCrop c = U.crop(img.getWidth(), img.getHeight(), bmp.getWidth(), bmp.getHeight());
    // With percent 50, a 200x100 fit draws at 100x50, centred.
    int w = c.w * percent / 100;
    int h = c.h * percent / 100;
    int x = U.cx(img.getWidth(), w);
    int y = U.cy(img.getHeight(), h);
    cv.drawBitmap(bmp, null, new Rect(x, y, x + w, y + h), pa);
  }
}
