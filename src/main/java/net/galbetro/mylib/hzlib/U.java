/*
 * Static helpers for an Android app, called directly on the class. They cover bit tests and masks,
 * string and number conversion, frame and millisecond conversion, cycling counters, and random
 * numbers. They also cover rectangle geometry, loading text from raw resources and images from
 * drawable resources, image composition through UOffscreen, storing arrays and maps in
 * SharedPreferences, and window and orientation settings. The random helpers share sRnd and
 * sRndLastVal, so rndl reports the raw value drawn by the most recent rnd call.
 */
package net.galbetro.mylib.hzlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

@SuppressWarnings("unchecked")
public final class U {

  static final boolean SIMULATOR = false;
  static final int DEBUG = 0; // 0:no debug
  /**
   * These placeholder settings are used by loadImage when an image cannot be found: an offscreen
   * of NOIMG_W by NOIMG_H is filled with NOIMG_BCKCOL and labelled with text of size NOIMG_FSIZE.
   */
  static final int NOIMG_BCKCOL = 0x500000ff; // replace image color
  static final int NOIMG_W = 80;
  static final int NOIMG_H = 30;
  static final int NOIMG_FSIZE = 13; // font size
  /**
   * Holds the raw signed nextInt of the latest rnd call, before the sign bit is masked off, and is
   * returned unchanged by rndl.
   */
  static int sRndLastVal;
  static Rect sRect = new Rect();
  static Rect sRect0 = new Rect();
  static Rect sRect1 = new Rect();
  static Random sRnd = new Random();

  /**
   * Bitチェック.
   */
  static final boolean B1(int X, int BIT_PTN) {
    // True when at least one bit of the pattern is set in X.
    return (X & BIT_PTN) != 0;
  }

  /**
   * Bitチェック.
   */
  static final boolean B0(int X, int BIT_PTN) {
    // True only when every bit of the pattern is clear in X.
    return (X & BIT_PTN) == 0;
  }

  /**
   * Bitチェック.
   */
  static final boolean B1ANY(int X, int BIT_PTN) {
    // Gives the same result as B1: any one set bit of the pattern is enough.
    return (X & BIT_PTN) != 0;
  }

  /**
   * Bitチェック.
   */
  static final boolean B0ANY(int X, int BIT_PTN) {
    // True when at least one pattern bit is clear; e.g. X=0b0110, pattern 0b0011 gives 0b0010,
    // which is not 0b0011, so true.
    return (X & BIT_PTN) != BIT_PTN;
  }

  /**
   * Bitチェック.
   */
  static final boolean B1ALL(int X, int BIT_PTN) {
    // True only when every pattern bit is set in X.
    return (X & BIT_PTN) == BIT_PTN;
  }

  /**
   * Bitチェック.
   */
  static final boolean B0ALL(int X, int BIT_PTN) {
    return (X & BIT_PTN) == 0;
  }

  /**
   * Bit操作.
   */
  static final int B1SET(int X, int BIT_PTN) {
    return X | BIT_PTN;
  }

  /**
   * Bit操作.
   */
  static final int B0RESET(int X, int BIT_PTN) {
    // Clears the pattern bits and keeps the rest, e.g. 0b1111 with pattern 0b0101 gives 0b1010.
    return X &~ BIT_PTN; // Bの補数ビットが0...AND後0になる
  }

  /**
   * String型関連.
   */
  static final boolean ku(String s) {
    // Null and the empty string both count as empty; ar below is the exact negation.
    return s == null || s.length() == 0;
  }

  static final boolean ar(String s) {
    return s != null && s.length() != 0;
  }

  static final int atoi(String sdec) {
    int i = 0;
    try {
      // Null, non-numeric and out-of-range input all throw NumberFormatException and give 0, so a
      // result of 0 cannot be told apart from the text "0".
      i = Integer.parseInt(sdec);
    } catch (NumberFormatException e) {}
    return i;
  }

  static final String itoa(int i) {
    return Integer.toString(i);
  }

  static final String itoh(int i) {
    // Lowercase hex with no prefix; negative values appear as their two's complement, e.g. -1
    // gives "ffffffff".
    return Integer.toHexString(i);
  }

  static final String[] createCopy(String[] src) {
    int len = src.length;
    // The copy stops at the first null, so {"a", null, "b"} yields {"a"}; a null array throws when
    // its length is read.
    for (int i = 0; i < len; i++) {
      if (src[i] == null) {
        len = i;
        break;
      }
    }
    String[] dst = new String[len];
    for (int i = 0; i < len; i++) {
      dst[i] = new String(src[i]);
    }
    return dst;
  }

  /**
   * ミリ秒からフレーム数.
   * @param fps
   * @param ms ミリ秒
   * @return
   */
  static final float FLOATms2FPS(int fps, float ms) {
    // Frames equal fps times seconds, e.g. 60 fps for 250 ms gives 15.0.
    return (float)fps * ms / 1000f; // 1000 : ms per second
  }

  static final int INTms2FPS(int fps, int ms) {
    // Integer division truncates, and any result of 0 or less is raised to 1, e.g. 30 fps for 20
    // ms is 600/1000 = 0, giving 1; INTms2FPS0 keeps the 0.
    int i = fps * ms / 1000; // 1000 : ms per second
    return i <= 0 ? 1 : i;
  }

  static final int INTms2FPS0(int fps, int ms) {
    return fps * ms / 1000; // 1000 : ms per second
  }

  static final int FPS2ms(int fps) {
    // Truncates, e.g. 60 fps gives 16 ms per frame.
    return (1000 / fps); // 1000 : ms per second
  }

  static final boolean isCycle(int ct, int cycle) {
    // True whenever ct is a multiple of cycle, including ct = 0.
    return (ct % cycle == 0);
  }

  /**
   * Return a cycle value to the specified delay.
   */
  static final int valCycle(int ct, int cycle, int delay) {
    // ct advances one step per delay ticks and wraps over 0..cycle inclusive; e.g. ct=25, cycle=3,
    // delay=5 gives 5 % 4 = 1.
    return (ct / delay) % (cycle + 1); // 0～cycleと考えるので+1
  }

  /**
   * Return a cycle value to the specified delay.
   */
  static final int valCycle(int ct, int from, int to, int delay) {
    // Shifts the 0..(to-from) cycle so that it runs from..to inclusive.
    return valCycle(ct, to - from, delay) + from;
  }

  /**
   * Return back and forth.
   * e.g. (0 to 100)
   * 0, 1, 2, 3, ... 99, 100, 99, ... 3, 2, 1, 0, 1, 2 ... 
   */
  static final int valGoBack(int ct, int a, int b) {
    // One full period is 2*dif ticks: the first half rises from a and the second half falls from
    // b; e.g. a=0, b=4, ct=5 gives r=1, and 5 % 8 = 5 is not below 4, so the result is 4-1 = 3.
    int dif = b - a;
    int r = ct % dif;
    if (((ct % (dif * 2)) < dif)) {
      r += a;
    } else {
      r = b - r;
    }
    return r;
  }

  /**
   * Loop the value by v0→v1→v2→v0.
   */
  static final int valLoop(int v, int v0, int v1, int v2) {
    // Any value that is not one of the listed ones restarts the sequence at v0.
    if (v == v0) return v1;
    if (v == v1) return v2;
    return v0;
  }

  /**
   * Loop the value.
   */
  static final int valLoop(int v, int v0, int v1, int v2, int v3) {
    if (v == v0) return v1;
    if (v == v1) return v2;
    if (v == v2) return v3;
    return v0;
  }

  /**
   * 乱数生成.
   * @param a 最小値
   * @param b 最大値
   */
  static final int rnd(int a, int b) {
    // Masking the sign bit keeps the value non-negative, and the modulo gives a..b inclusive; e.g.
    // a=3, b=5 takes the value % 3 plus 3, giving 3, 4 or 5.
    sRndLastVal = sRnd.nextInt();
    return ((sRndLastVal & 0x7fffffff) % (b - a + 1)) + a; // takeout minus, (max-min+1)+min
  }

  /**
   * 乱数生成.
   * @param b 最大値
   */
  static final int rnd(int b) {
    sRndLastVal = sRnd.nextInt();
    // Gives 0..b inclusive.
    return (sRndLastVal & 0x7fffffff) % (b + 1); // takeout minus
  }

  /**
   * 乱数取得.
   * @return 最後の乱数
   */
  static final int rndl() {
    return sRndLastVal;
  }

  /**
   * 割合から乱数にする.
   * @param a 基準値
   * @param min %最小
   * @param max %最大
   */
  static final int rndw(int a, int min, int max) {
    // Picks a random percentage and applies it to a, truncating; e.g. a=200 with a drawn r=95
    // gives 190.
    int r = rnd(min, max);
    return a * r / 100;
  }

  /**
   * inset.
   * @param r 矩形
   * @param x 横縮小量(マイナスで拡張)
   * @param y 縦縮小量(マイナスで拡張)
   * @return 縮小した矩形
   */
  static final Rect inset(Rect r, int x, int y) {
    // Mutates and returns the same Rect, moving each edge inward; e.g. (0,0,10,10) inset by 2,3
    // becomes (2,3,8,7), and negative amounts grow it.
    r.left += x;
    r.top += y;
    r.right -= x;
    r.bottom -= y;
    return r;
  }

  static final Rect inset(Rect r, int xy) {
    r.left += xy;
    r.top += xy;
    r.right -= xy;
    r.bottom -= xy;
    return r;
  }

  /**
   * ファイルサイズを得る.
   * @param   file ファイル名
   * @return  ファイルサイズ(存在しない場合 length()=0)
   */
  static final long fileLen(String file) {
    // A missing file reports length 0, the same as an empty file.
    File f = new File(file);
    return f.length();
  }

  /**
   * ファイル存在チェック.
   */
  static final boolean fileExist(String file) {
    return new File(file).exists();
  }

  /**
   * ファイル削除.
   * @param file
   * @return 成功したらtrue
   */
  static final boolean deleteFile(String file) {
    return new File(file).delete();
  }

  /**
   * リソースファイルを指定して resource id を取得.
   * @param app
   * @param file ファイル名
   * @param type ファイル type
   * @return ID
   */
  static final int id(Context app, String file, String type) {
    int i = 0;
    try {
      // getIdentifier yields 0 when no resource matches, and exceptions also give 0, so callers
      // treat 0 as not found.
      i = app.getResources().getIdentifier(file, type, app.getPackageName());
    } catch (Exception ex) {}
    return i;
  }

  /**
   * テキストファイルを読む.
   * @param   app A
   * @param   file ファイル
   * @param   encord "UTF-8"など
   * @return
   */
  static final String loadText(Context app, String file, String encord) {
    // Resolves the name among "raw" resources; an unknown name passes id 0 on, which ends in the
    // error marker text.
    return loadText(app, id(app, file, "raw"), encord);
  }
  /**
   * テキストファイルを読む.
   * @param   app A
   * @param   idRes ファイル ID
   * @return  テキスト
   */
  public static final String loadText(Context app, int idRes, String encord) {
    // Every line is appended with "\n", so the result always ends in a newline and CRLF line
    // endings become "\n"; an unsupported encoding throws an IOException and also yields the
    // marker.
    StringBuffer sb = new StringBuffer();
    // If the resource is missing or reading fails, this marker text is returned instead of null.
    String s1, s = "err! U.loadText()";
    try {
      InputStream is = app.getResources().openRawResource(idRes);
      BufferedReader reader = new BufferedReader(
          new InputStreamReader(is, encord));
      while ((s1 = reader.readLine()) != null) {
        sb.append(s1).append("\n");
      }
      // The reader is closed only when reading completes without an exception.
      reader.close();
      s = sb.toString();
    } catch (IOException | Resources.NotFoundException ex) {}
    return s;
  }

  /**
   * 画像をロードする.
   * 画像が存在しない場合はノーイメージを自動生成.
   * @param   app AC.this
   * @param   file ロードする画像ファイル
   * @return  画像 / ノーイメージ
   */
  static final Bitmap loadImage(Context app, String file) {
    try {
      int id = id(app, file, "drawable");
      // A nonzero id is decoded directly; id 0 or any exception falls through to the generated
      // placeholder.
      if (id != 0) return BitmapFactory.decodeResource(app.getResources(), id);
    } catch (Exception ex) {}
    // Builds the placeholder bitmap with the requested file name as its label, positioned by the
    // offscreen's cx and cy for that text and size.
    UOffscreen of = new UOffscreen(NOIMG_W, NOIMG_H);
    of.cv.drawColor(NOIMG_BCKCOL);
    String s = file;
    of.setText(s, of.cx(s, NOIMG_FSIZE), of.cy(NOIMG_FSIZE), 0xffff0000, NOIMG_FSIZE);
    return of.image();
  }

  /**
   * 画像をロードする.
   * 画像が存在しない場合はノーイメージを自動生成.
   * @param   app AC.this
   * @param   idRes ID
   * @return  画像 / ノーイメージ
   */
  public static final Bitmap loadImage(Context app, int idRes) {
    Bitmap bitmap;
    try {
      // Unlike the name-based overload, the placeholder here is built only when decoding throws,
      // and it is labelled with the numeric id.
      bitmap = BitmapFactory.decodeResource(app.getResources(), idRes);
    } catch(Exception ex) {
      UOffscreen of = new UOffscreen(NOIMG_W, NOIMG_H);
      of.cv.drawColor(NOIMG_BCKCOL);
      String s = idRes + "";
      of.setText(s, of.cx(s, NOIMG_FSIZE), of.cy(NOIMG_FSIZE), 0xffff0000, NOIMG_FSIZE);
      bitmap = of.image();
    }
    return bitmap;
  }

  /**
   * バイナリデータを画像イメージに変換.
   * @param data 画像バイナリ
   * @return 画像イメージ
   */
  static final Bitmap binImage(byte[] data) {
    return BitmapFactory.decodeByteArray(data, 0, data.length);
  }

  /**
   * 四角内に存在するか調べる.
   */
  static final boolean inRect(int x, int y, int x1, int y1, int w, int h) {
    // Half-open test: x1 is inside and x1+w is outside, so x1=10, w=5 accepts x from 10 to 14.
    return (x >= x1 && y >= y1 && x < x1 + w && y < y1 + h);
  }

  /**
   * 四角内に存在するか調べる.
   */
  static final boolean inRect(int x, int y, Rect r) {
    // This overload counts the right and bottom edges as inside, unlike the width/height overload.
    return (x >= r.left && y >= r.top && x <= r.right && y <= r.bottom);
  }

  /**
   * 中央X座標.
   */
  static final int cx(int srcW, int dstW) {
    // Offset that centres dst within src, e.g. 100 and 30 give 35; it is negative when dst is
    // larger.
    return (srcW - dstW) / 2;
  }

  /**
   * 中央Y座標.
   */
  static final int cy(int srcH, int dstH) {
    return (srcH - dstH) / 2;
  }

  static final float SP2(float sizeSP) {
    // Converts scaled pixels to pixels with the system display metrics instead of a context's
    // metrics.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, sizeSP,
        Resources.getSystem().getDisplayMetrics());
  }

  static final int SP2(int sizeSP) {
    // Same conversion, truncated toward zero.
    return (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, sizeSP,
        Resources.getSystem().getDisplayMetrics());
  }

  /**
   * 色を0～255に制限.
   * @param c 色
   * @return 0～255
   */
  static final int zff(int c) {
    // Clamps to the 0..255 range of one colour channel.
    if (c < 0) c = 0;
    else if (c > 255) c = 255;
    return c;
  }

  /**
   * Holds a fit result: the position and size are truncated to ints, and mag is the magnification
   * as a truncated percentage, e.g. 1.5 gives 150.
   */
  public static final class ResultCrop {
    public int x, y, w, h;
    public float magnification;
    public int mag;
    public ResultCrop(float xx, float yy, float ww, float hh, float m) {
      x = (int)xx;
      y = (int)yy;
      w = (int)ww;
      h = (int)hh;
      magnification = m;
      mag = (int)(m * 100);
    }
  }

  /**
   * Scales the image to fit inside w by h with its aspect kept, then centres it; e.g. w=100,
   * h=200, image 50x50 has aspect 1 ≤ 2, so mag=2, size 100x100, x=0, y=50.
   */
  static final ResultCrop crop(float w, float h, float imgW, float imgH) {
    float aspect = h / w;
    float imgAspect = imgH / imgW;
    float mag;
    if (imgAspect <= aspect) {
      mag = w / imgW;
    } else {
      mag = h / imgH;
    }
    float fw = imgW * mag;
    float fh = imgH * mag;
    float x = (w - fw) / 2;
    float y = (h - fh) / 2;
    return new ResultCrop(x, y, fw, fh, mag);
  }

  /**
   * 色だけのイメージ作成.
   */
  static final Bitmap colorImage(int w, int h, int argb) {
    // Fills a new w by h offscreen with a single ARGB colour.
    UOffscreen of = new UOffscreen(w, h);
    of.cv.drawColor(argb);
    return of.image();
  }

  /**
   * 半透明画像で上から合成する.
   * 合成先の大きさは大きい方に合わせる. 
   */
  static final Bitmap synthImagePercent(Bitmap img1,
      Bitmap img2, int percent) {
    // Maps a percentage to an alpha of 0..255, truncating, e.g. 50 gives 127.
    int A = 255 * percent / 100; // alpha % : 0-255
    return synthImage(img1, img2, A);
  }

  /**
   * 半透明画像で上から合成する.
   * 合成先の大きさは大きい方に合わせる. 
   */
  static final Bitmap synthImage(Bitmap img1, Bitmap img2, int alpha) {
    // check null
    if (img1 == null) {
      // Both null gives null; a single null is replaced by a fully transparent image of the
      // other's size, so composition always has two bitmaps.
      if (img2 == null) return null;
      img1 = colorImage(img2.getWidth(), img2.getHeight(), 0);
    }
    if (img2 == null) img2 = colorImage(img1.getWidth(), img1.getHeight(), 0);
    int w1 = img1.getWidth();
    int h1 = img1.getHeight();
    int w2 = img2.getWidth();
    int h2 = img2.getHeight();
    // The canvas takes the larger width and the larger height; each image is centred on it, img1
    // with the paint's current alpha and img2 after the alpha is changed.
    int w = (w1 > w2) ? w1 : w2;
    int h = (h1 > h2) ? h1 : h2;
    UOffscreen of = new UOffscreen(w, h);
    of.cv.drawBitmap(img1, cx(w, w1), cy(h, h1), of.pa);
    of.pa.setAlpha(alpha);
    of.cv.drawBitmap(img2, cx(w, w2), cy(h, h2), of.pa);
    return of.image();
  }

  /**
   * 画像を拡大する.
   */
  static final Bitmap zoomImage(Bitmap bmp, int percent) {
    // The new size is a percentage of the original, e.g. 200x100 at 150 becomes 300x150.
    UOffscreen of = new UOffscreen(
        bmp.getWidth() * percent / 100,
        bmp.getHeight() * percent / 100);
    of.setImageFit(bmp, 100);
    return of.image();
  }

  /**
   * プリファレンス取得.
   */
  static final SharedPreferences getPrefs(Context AC, String file) {
    // Opens a named preference file private to the app.
    return AC.getSharedPreferences(file,
      Context.MODE_PRIVATE);
  }

  /**
   * 文字列の配列取得.
   */
  static final String[] getStringArray(
      SharedPreferences pref, String key) {
    // Layout: the count is stored under key and elements under "key[0]", "key[1]" and so on; a
    // missing count gives an empty array and a missing element gives "".
    int len = pref.getInt(key, 0);
    String[] s = new String[len];
    for (int i = 0; i < len; i++) {
      s[i] = pref.getString(key + "[" + i + "]", "");
    }
    return s;
  }

  /**
   * 文字列の配列セット.
   */
  static final void putArray(
      SharedPreferences.Editor e, String key, String[] s) {
    // Stops at the first null so the stored count matches the entries written; a null array stores
    // count 0. Nothing is saved until the caller commits or applies the editor.
    int len = (s != null) ? s.length : 0;
    for (int i = 0; i < len; i++) {
      if (s[i] == null) {
        len = i;
        break;
      }
    }
    e.putInt(key, len);
    for (int i = 0; i < len; i++) {
      e.putString(key + "[" + i + "]", s[i]);
    }
  }

  /**
   * 整数配列取得.
   */
  static final int[] getIntArray(
      SharedPreferences pref, String key) {
    // Same layout as the string version; missing elements read as 0.
    int len = pref.getInt(key, 0);
    int[] s = new int[len];
    for (int i = 0; i < len; i++) {
      s[i] =pref.getInt(key + "[" + i + "]", 0);
    }
    return s;
  }

  /**
   * 整数配列セット.
   */
  static final void putArray(
      SharedPreferences.Editor e, String key, int[] s) {
    // A null array stores count 0; entries beyond the new count are left in place.
    int len = (s != null) ? s.length : 0;
    e.putInt(key, len);
    for (int i = 0; i < len; i++) {
      e.putInt(key + "[" + i + "]", s[i]);
    }
  }

  /**
   * 文字列・整数HashMapセット.
   * {"string", 1234}
   */
  static final void putIntHashMap(
      SharedPreferences.Editor e, String key, HashMap<String, Integer> hm) {
    // Each entry is stored as "name:value" at an index that follows the HashMap's iteration order,
    // so indices may differ between saves.
    int len = hm.size();
    e.putInt(key, len);
    Iterator<String> it = hm.keySet().iterator();
    int i = 0;
    String putkey;
    while (it.hasNext()) {
      Object o = it.next();
      putkey = key + "[" + i++ + "]";
      e.putString(putkey, o + ":" + hm.get(o));
    }
  }

  /**
   * 文字列・文字列HashMapセット.
   * {"string", "string"}
   */
  static final void putStringHashMap(
      SharedPreferences.Editor e, String key, HashMap<String, String> hm) {
    int len = hm.size();
    e.putInt(key, len);
    Iterator<String> it = hm.keySet().iterator();
    int i = 0;
    String putkey;
    while (it.hasNext()) {
      Object o = it.next();
      putkey = key + "[" + i++ + "]";
      e.putString(putkey, o + ":" + hm.get(o));
    }
  }

  /**
   * 文字列・整数HashMap取得.
   */
  static final HashMap<String, Integer> getIntHashMap(
      SharedPreferences pref, String key) {
    int len = pref.getInt(key, 0);
    HashMap<String, Integer> hm = new HashMap();
    String s, putkey;
    int sep, val;
    for (int i = 0; i < len; i++) {
      s = pref.getString(key + "[" + i + "]", "");
      // The split is at the first ':', so names must not contain ':'; an entry without ':'
      // (including a missing one read as "") makes substring throw
      // StringIndexOutOfBoundsException.
      sep = s.indexOf(':');
      putkey = s.substring(0, sep);
      // Values go through atoi, so a non-numeric value loads as 0.
      val = atoi(s.substring(sep + 1, s.length()));
      hm.put(putkey, val);
    }
    return hm;
  }

  /**
   * 文字列・文字列HashMap取得.
   */
  static final HashMap<String, String> getStringHashMap(
      SharedPreferences pref, String key) {
    int len = pref.getInt(key, 0);
    HashMap<String, String> hm = new HashMap();
    String s, putkey, cont;
    int sep;
    for (int i = 0; i < len; i++) {
      s = pref.getString(key + "[" + i + "]", "");
      sep = s.indexOf(':');
      putkey = s.substring(0, sep);
      // The value keeps everything after the first ':', including any further colons.
      cont = s.substring(sep + 1, s.length());
      hm.put(putkey, cont);
    }
    return hm;
  }

  /**
   * HashMapを配列に変換する.
   * @param hm
   * @return シャローコピー
   */
  static final Object[] hashMap2Array(HashMap<?, ?> hm) {
    // Copies only the values, in iteration order; the keys are dropped.
    int len = hm.size();
    Object[] arry = new Object[len];
    Iterator it = hm.keySet().iterator();
    int i = 0;
    while (it.hasNext()) {
      Object o = it.next();
      arry[i++] = hm.get(o);
    }
    return arry;
  }

  /**
   * WEBページを起動する.
   * @param app
   * @param url
   */
  static final void launchWWW(Context app, String url) {
    Uri uri = Uri.parse(url);
    // Asks the system for any activity that can view the parsed URI.
    app.startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  static final void toastLong(Context app, String s) {
    Toast.makeText(app, s, Toast.LENGTH_LONG).show();
  }

  static final void toastShort(Context app, String s) {
    Toast.makeText(app, s, Toast.LENGTH_SHORT).show();
  }

  static final int screenWidth(Activity app) {
    return app.getWindow().getWindowManager().getDefaultDisplay().getWidth();
  }

  static final int screenHeight(Activity app) {
    return app.getWindow().getWindowManager().getDefaultDisplay().getHeight();
  }

  /**
   * タイトルバーを消す.
   * @param app
   */
  static final void hideTitleBar(Activity app) {
    // Window features must be requested before the activity's content view is set.
    app.requestWindowFeature(Window.FEATURE_NO_TITLE);
    app.requestWindowFeature(Window.FEATURE_PROGRESS);
  }

  /**
   * ステータスバーを消す.
   */
  static final void hideStatusBar(Activity app) {
    // Sets the fullscreen flag, which hides the status bar.
    app.getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  /**
   * デバイスのスリープを許可または拒否する.
   * @param app
   * @param yes true=スリープする、false=スリープしない
   */
  static final void setDeviceSleep(Activity app, boolean yes) {
    // true removes keep-screen-on so the device may sleep; false adds it.
    if (yes) {
      app.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      app.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  /**
   * 画面状態チェック.
   */
  static final boolean portrait(Activity app) {
    // Both portrait and landscape return false when the orientation is reported as undefined.
    return app.getResources().getConfiguration().orientation ==
        Configuration.ORIENTATION_PORTRAIT;
  }

  /**
   * 画面状態チェック.
   */
  static final boolean landscape(Activity app) {
    return app.getResources().getConfiguration().orientation ==
        Configuration.ORIENTATION_LANDSCAPE;
  }

  /**
   * 画面状態設定.
   */
  static final void setPortrait(Activity app) {
    // Locks the activity to portrait; setLandscape locks it to landscape in the same way.
    app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  /**
   * 画面状態設定.
   */
  static final void setLandscape(Activity app) {
    app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

}
