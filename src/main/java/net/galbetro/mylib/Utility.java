/*
 * Static helpers for an Android game, with no shared mutable state, so callers may use them in any
 * order. 4x4 matrices are 16-float arrays read as row*4+col and applied to row vectors, so
 * translation sits in elements 12 to 14. The matrix builders start from identityMatrix and then
 * set a few entries; mulMatrix composes them and mulMatrixV applies the result to a Vector3D.
 * Other helpers cover 2D and 3D hit tests, big-endian byte packing, loading raw text resources
 * into arrays, native-order direct NIO buffers, and device and network queries. checkRewards uses
 * the network and identifier helpers and stores its result in SharedPreferences.
 */
package net.galbetro.mylib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.FloatMath;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class Utility {
	
	/**
	 * 1e-45F rounds to Float.MIN_VALUE, the smallest positive float.
	 */
	static final public float FLT_EPSILON = 1e-45F;
	static final public int BILLING_RESPONSE_RESULT_OK = 0;
	static final public int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final public int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final public int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	static final public int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	static final public int BILLING_RESPONSE_RESULT_ERROR = 6;
	static final public int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	static final public int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/**
	 * Math.random() is in [0,1), so the product is below 1000 and the cast truncates it to 0..999.
	 */
	public static int getRand(){
		int rand_num = (int)((Math.random()*1000)%1000);
		if (rand_num < 0)rand_num *= (-1);
		return rand_num;
	}
	
	/**
	 * Multiplies b by itself n times, so any n of 0 or less gives 1; power(2,10) is 1024, and
	 * results past the int range wrap silently.
	 */
	public static int power(int b, int n){
		int ret = 1;
		for (int i = 0; i < n; i++){
			ret *= b;
		}
		return ret;
	}

	/**
	 * Scales v in place to length 1; a zero vector divides 0 by 0, so every component becomes NaN.
	 */
	public static void normalVector(Vector3D v){
		float det = FloatMath.sqrt(v.x * v.x + v.y * v.y + v.z * v.z);
		v.x /= det;
		v.y /= det;
		v.z /= det;
	}
	
	public static float dotProduct(Vector3D v1, Vector3D v2){
		return v1.x * v2.x + v1.y * v2.y + v1.z * v2.z;
	}


	/**
	 * The array needs at least 16 elements. Indices 0, 5, 10 and 15 are the diagonal in the
	 * row*4+col layout.
	 */
	public static void identityMatrix(float[] dist){
		int i;
		for (i = 0; i < 4*4; i++){
			dist[i] = 0.0f;
		}
		dist[0] = 1.0f;
		dist[4+1] = 1.0f;
		dist[4*2+2] = 1.0f;
		dist[4*3+3] = 1.0f;
	}

	/**
	 * Computes det(mat) by the full 24-term permutation expansion, writes each entry of the
	 * adjugate into dist, then divides all 16 by det. For diag(2,2,2,1), det is 8 and dist[0] is
	 * 2*2*1/8 = 0.5. dist must be a different array from mat, because mat is still read after dist
	 * entries are written.
	 */
	public static void inverseMatrix(float[] mat, float[] dist){
		float detA =
				mat[0] * mat[4+1] * mat[4*2+2] * mat[4*3+3] +
				mat[0] * mat[4+2] * mat[4*2+3] * mat[4*3+1] +
				mat[0] * mat[4+3] * mat[4*2+1] * mat[4*3+2] +

				mat[1] * mat[4+0] * mat[4*2+3] * mat[4*3+2] +
				mat[1] * mat[4+2] * mat[4*2+0] * mat[4*3+3] +
				mat[1] * mat[4+3] * mat[4*2+2] * mat[4*3+0] +

				mat[2] * mat[4+0] * mat[4*2+1] * mat[4*3+3] +
				mat[2] * mat[4+1] * mat[4*2+3] * mat[4*3+0] +
				mat[2] * mat[4+3] * mat[4*2+0] * mat[4*3+1] +

				mat[3] * mat[4+0] * mat[4*2+2] * mat[4*3+1] +
				mat[3] * mat[4+1] * mat[4*2+0] * mat[4*3+2] +
				mat[3] * mat[4+2] * mat[4*2+1] * mat[4*3+0] -

				(
				mat[0] * mat[4+1] * mat[4*2+3] * mat[4*3+2] +
				mat[0] * mat[4+2] * mat[4*2+1] * mat[4*3+3] +
				mat[0] * mat[4+3] * mat[4*2+2] * mat[4*3+1] +

				mat[1] * mat[4+0] * mat[4*2+2] * mat[4*3+3] +
				mat[1] * mat[4+2] * mat[4*2+3] * mat[4*3+0] +
				mat[1] * mat[4+3] * mat[4*2+0] * mat[4*3+2] +

				mat[2] * mat[4+0] * mat[4*2+3] * mat[4*3+1] +
				mat[2] * mat[4+1] * mat[4*2+0] * mat[4*3+3] +
				mat[2] * mat[4+3] * mat[4*2+1] * mat[4*3+0] +

				mat[3] * mat[4+0] * mat[4*2+1] * mat[4*3+2] +
				mat[3] * mat[4+1] * mat[4*2+2] * mat[4*3+0] +
				mat[3] * mat[4+2] * mat[4*2+0] * mat[4*3+1]);

		// A singular matrix leaves dist exactly as the caller passed it, and nothing signals the
		// failure.
		if (detA == 0.0f)return;

		dist[0] =
				mat[4+1] * mat[4*2+2] * mat[4*3+3] +
				mat[4+2] * mat[4*2+3] * mat[4*3+1] +
				mat[4+3] * mat[4*2+1] * mat[4*3+2] -
				mat[4+1] * mat[4*2+3] * mat[4*3+2] -
				mat[4+2] * mat[4*2+1] * mat[4*3+3] -
				mat[4+3] * mat[4*2+2] * mat[4*3+1];

		dist[1] = 
				mat[1] * mat[4*2+3] * mat[4*3+2] +
				mat[2] * mat[4*2+1] * mat[4*3+3] +
				mat[3] * mat[4*2+2] * mat[4*3+1] -
				mat[1] * mat[4*2+2] * mat[4*3+3] -
				mat[2] * mat[4*2+3] * mat[4*3+1] -
				mat[3] * mat[4*2+1] * mat[4*3+2];

		dist[2] =
				mat[1] * mat[4+2] * mat[4*3+3] +
				mat[2] * mat[4+3] * mat[4*3+1] +
				mat[3] * mat[4+1] * mat[4*3+2] -
				mat[1] * mat[4+3] * mat[4*3+2] -
				mat[2] * mat[4+1] * mat[4*3+3] -
				mat[3] * mat[4+2] * mat[4*3+1];

		dist[3] =
				mat[1] * mat[4+3] * mat[4*2+2] +
				mat[2] * mat[4+1] * mat[4*2+3] +
				mat[3] * mat[4+2] * mat[4*2+1] -
				mat[1] * mat[4+2] * mat[4*2+3] -
				mat[2] * mat[4+3] * mat[4*2+1] -
				mat[3] * mat[4+1] * mat[4*2+2];
		
		dist[4] =
				mat[4*1+0] * mat[4*2+3] * mat[4*3+2] +
				mat[4*1+2] * mat[4*2+0] * mat[4*3+3] +
				mat[4*1+3] * mat[4*2+2] * mat[4*3+0] -
				mat[4*1+0] * mat[4*2+2] * mat[4*3+3] -
				mat[4*1+2] * mat[4*2+3] * mat[4*3+0] -
				mat[4*1+3] * mat[4*2+0] * mat[4*3+2];

		dist[5] =
				mat[4*0+0] * mat[4*2+2] * mat[4*3+3] +
				mat[4*0+2] * mat[4*2+3] * mat[4*3+0] +
				mat[4*0+3] * mat[4*2+0] * mat[4*3+2] -
				mat[4*0+0] * mat[4*2+3] * mat[4*3+2] -
				mat[4*0+2] * mat[4*2+0] * mat[4*3+3] -
				mat[4*0+3] * mat[4*2+2] * mat[4*3+0];

		dist[6] =
				mat[4*0+0] * mat[4*1+3] * mat[4*3+2] +
				mat[4*0+2] * mat[4*1+0] * mat[4*3+3] +
				mat[4*0+3] * mat[4*1+2] * mat[4*3+0] -
				mat[4*0+0] * mat[4*1+2] * mat[4*3+3] -
				mat[4*0+2] * mat[4*1+3] * mat[4*3+0] -
				mat[4*0+3] * mat[4*1+0] * mat[4*3+2];

		dist[7] =
				mat[4*0+0] * mat[4*1+2] * mat[4*2+3] +
				mat[4*0+2] * mat[4*1+3] * mat[4*2+0] +
				mat[4*0+3] * mat[4*1+0] * mat[4*2+2] -
				mat[4*0+0] * mat[4*1+3] * mat[4*2+2] -
				mat[4*0+2] * mat[4*1+0] * mat[4*2+3] -
				mat[4*0+3] * mat[4*1+2] * mat[4*2+0];
		
		dist[8] =
				mat[4*1+0] * mat[4*2+1] * mat[4*3+3] +
				mat[4*1+1] * mat[4*2+3] * mat[4*3+0] +
				mat[4*1+3] * mat[4*2+0] * mat[4*3+1] -
				mat[4*1+0] * mat[4*2+3] * mat[4*3+1] -
				mat[4*1+1] * mat[4*2+0] * mat[4*3+3] -
				mat[4*1+3] * mat[4*2+1] * mat[4*3+0];

		dist[9] =
				mat[4*0+0] * mat[4*2+3] * mat[4*3+1] +
				mat[4*0+1] * mat[4*2+0] * mat[4*3+3] +
				mat[4*0+3] * mat[4*2+1] * mat[4*3+0] -
				mat[4*0+0] * mat[4*2+1] * mat[4*3+3] -
				mat[4*0+1] * mat[4*2+3] * mat[4*3+0] -
				mat[4*0+3] * mat[4*2+0] * mat[4*3+1];

		dist[10] =
				mat[4*0+0] * mat[4*1+1] * mat[4*3+3] +
				mat[4*0+1] * mat[4*1+3] * mat[4*3+0] +
				mat[4*0+3] * mat[4*1+0] * mat[4*3+1] -
				mat[4*0+0] * mat[4*1+3] * mat[4*3+1] -
				mat[4*0+1] * mat[4*1+0] * mat[4*3+3] -
				mat[4*0+3] * mat[4*1+1] * mat[4*3+0];
		
		dist[11] =
				mat[4*0+0] * mat[4*1+3] * mat[4*2+1] +
				mat[4*0+1] * mat[4*1+0] * mat[4*2+3] +
				mat[4*0+3] * mat[4*1+1] * mat[4*2+0] -
				mat[4*0+0] * mat[4*1+1] * mat[4*2+3] -
				mat[4*0+1] * mat[4*1+3] * mat[4*2+0] -
				mat[4*0+3] * mat[4*1+0] * mat[4*2+1];

		dist[12] =
				mat[4*1+0] * mat[4*2+2] * mat[4*3+1] +
				mat[4*1+1] * mat[4*2+0] * mat[4*3+2] +
				mat[4*1+2] * mat[4*2+1] * mat[4*3+0] -
				mat[4*1+0] * mat[4*2+1] * mat[4*3+2] -
				mat[4*1+1] * mat[4*2+2] * mat[4*3+0] -
				mat[4*1+2] * mat[4*2+0] * mat[4*3+1];
		
		dist[13] =
				mat[4*0+0] * mat[4*2+1] * mat[4*3+2] +
				mat[4*0+1] * mat[4*2+2] * mat[4*3+0] +
				mat[4*0+2] * mat[4*2+0] * mat[4*3+1] -
				mat[4*0+0] * mat[4*2+2] * mat[4*3+1] -
				mat[4*0+1] * mat[4*2+0] * mat[4*3+2] -
				mat[4*0+2] * mat[4*2+1] * mat[4*3+0];

		dist[14] =
				mat[4*0+0] * mat[4*1+2] * mat[4*3+1] +
				mat[4*0+1] * mat[4*1+0] * mat[4*3+2] +
				mat[4*0+2] * mat[4*1+1] * mat[4*3+0] -
				mat[4*0+0] * mat[4*1+1] * mat[4*3+2] -
				mat[4*0+1] * mat[4*1+2] * mat[4*3+0] -
				mat[4*0+2] * mat[4*1+0] * mat[4*3+1];

		dist[15] =
				mat[4*0+0] * mat[4*1+1] * mat[4*2+2] +
				mat[4*0+1] * mat[4*1+2] * mat[4*2+0] +
				mat[4*0+2] * mat[4*1+0] * mat[4*2+1] -
				mat[4*0+0] * mat[4*1+2] * mat[4*2+1] -
				mat[4*0+1] * mat[4*1+0] * mat[4*2+2] -
				mat[4*0+2] * mat[4*1+1] * mat[4*2+0];

		// Scaling the adjugate by 1/det is what turns it into the inverse.
		int i;
		for (i = 0; i < 4*4; i++){
			dist[i] /= detA;
		}
	}

	/**
	 * Row-major product: dist[r*4+c] is the sum over k of mat0[r*4+k]*mat1[k*4+c]. With row
	 * vectors, mat0 is applied first. dist must not alias mat0 or mat1.
	 */
	public static void mulMatrix(float[] mat0, float[] mat1, float[] dist){
		dist[0] = mat0[0] * mat1[0] + mat0[0+1] * mat1[0+4] + mat0[0+2] * mat1[0+4*2] + mat0[0+3] * mat1[0+4*3];
		dist[1] = mat0[0] * mat1[1] + mat0[0+1] * mat1[1+4] + mat0[0+2] * mat1[1+4*2] + mat0[0+3] * mat1[1+4*3];
		dist[2] = mat0[0] * mat1[2] + mat0[0+1] * mat1[2+4] + mat0[0+2] * mat1[2+4*2] + mat0[0+3] * mat1[2+4*3];
		dist[3] = mat0[0] * mat1[3] + mat0[0+1] * mat1[3+4] + mat0[0+2] * mat1[3+4*2] + mat0[0+3] * mat1[3+4*3];
		
		dist[4+0] = mat0[4+0] * mat1[0] + mat0[4+1] * mat1[0+4] + mat0[4+2] * mat1[0+4*2] + mat0[4+3] * mat1[0+4*3];
		dist[4+1] = mat0[4+0] * mat1[1] + mat0[4+1] * mat1[1+4] + mat0[4+2] * mat1[1+4*2] + mat0[4+3] * mat1[1+4*3];
		dist[4+2] = mat0[4+0] * mat1[2] + mat0[4+1] * mat1[2+4] + mat0[4+2] * mat1[2+4*2] + mat0[4+3] * mat1[2+4*3];
		dist[4+3] = mat0[4+0] * mat1[3] + mat0[4+1] * mat1[3+4] + mat0[4+2] * mat1[3+4*2] + mat0[4+3] * mat1[3+4*3];

		dist[4*2+0] = mat0[4*2+0] * mat1[0] + mat0[4*2+1] * mat1[0+4] + mat0[4*2+2] * mat1[0+4*2] + mat0[4*2+3] * mat1[0+4*3];
		dist[4*2+1] = mat0[4*2+0] * mat1[1] + mat0[4*2+1] * mat1[1+4] + mat0[4*2+2] * mat1[1+4*2] + mat0[4*2+3] * mat1[1+4*3];
		dist[4*2+2] = mat0[4*2+0] * mat1[2] + mat0[4*2+1] * mat1[2+4] + mat0[4*2+2] * mat1[2+4*2] + mat0[4*2+3] * mat1[2+4*3];
		dist[4*2+3] = mat0[4*2+0] * mat1[3] + mat0[4*2+1] * mat1[3+4] + mat0[4*2+2] * mat1[3+4*2] + mat0[4*2+3] * mat1[3+4*3];

		dist[4*3+0] = mat0[4*3+0] * mat1[0] + mat0[4*3+1] * mat1[0+4] + mat0[4*3+2] * mat1[0+4*2] + mat0[4*3+3] * mat1[0+4*3];
		dist[4*3+1] = mat0[4*3+0] * mat1[1] + mat0[4*3+1] * mat1[1+4] + mat0[4*3+2] * mat1[1+4*2] + mat0[4*3+3] * mat1[1+4*3];
		dist[4*3+2] = mat0[4*3+0] * mat1[2] + mat0[4*3+1] * mat1[2+4] + mat0[4*3+2] * mat1[2+4*2] + mat0[4*3+3] * mat1[2+4*3];
		dist[4*3+3] = mat0[4*3+0] * mat1[3] + mat0[4*3+1] * mat1[3+4] + mat0[4*3+2] * mat1[3+4*2] + mat0[4*3+3] * mat1[3+4*3];
	}
	
	/**
	 * Treats vec as a row vector (x,y,z,w), so each output component j is the dot product of vec
	 * with column j of mat. dist must not be vec.
	 */
	public static void mulMatrixV(Vector3D vec, float[] mat, Vector3D dist){
		dist.x = vec.x * mat[0]  + vec.y * mat[0+ 4] + vec.z * mat[0+ 4*2] + vec.w * mat[0+ 4*3];
		dist.y = vec.x * mat[1]  + vec.y * mat[1+ 4] + vec.z * mat[1+ 4*2] + vec.w * mat[1+ 4*3];
		dist.z = vec.x * mat[2]  + vec.y * mat[2+ 4] + vec.z * mat[2+ 4*2] + vec.w * mat[2+ 4*3];
		dist.w = vec.x * mat[3]  + vec.y * mat[3+ 4] + vec.z * mat[3+ 4*2] + vec.w * mat[3+ 4*3];
	}

	public static void getScaleMatrix(float sx, float sy, float sz, float[] dist){
		identityMatrix(dist);
		dist[0] = sx;
		dist[4+1] = sy;
		dist[4*2+2] = sz;
	}

	/**
	 * rot is in degrees. With rot=90, c is about 0 and s is 1, so mulMatrixV maps (0,1,0,1) to
	 * about (0,0,1,1), turning +y toward +z.
	 */
	public static void getRotMatrixX(float rot, float[] dist){
		float c = FloatMath.cos(getRad(rot));
		float s = FloatMath.sin(getRad(rot));
		identityMatrix(dist);
		dist[4+1] = c;
		dist[4+2] = s;
		dist[4*2+1] = -s;
		dist[4*2+2] = c;
	}
	
	/**
	 * With rot=90, x' = x*c + z*s and z' = -x*s + z*c, so +z turns toward +x.
	 */
	public static void getRotMatrixY(float rot, float[] dist){
		float c = FloatMath.cos(getRad(rot));
		float s = FloatMath.sin(getRad(rot));
		identityMatrix(dist);
		dist[0] = c;
		dist[2] = -s;
		dist[4*2+0] = s;
		dist[4*2+2] = c;		
	}

	/**
	 * With rot=90, x' = x*c - y*s and y' = x*s + y*c, so +x turns toward +y.
	 */
	public static void getRotMatrixZ(float rot, float[] dist){
		float c = FloatMath.cos(getRad(rot));
		float s = FloatMath.sin(getRad(rot));
		identityMatrix(dist);
		dist[0] = c;
		dist[1] = s;
		dist[4+0] = -s;
		dist[4+1] = c;		
	}

	/**
	 * Puts the offset in the last row, matching the row-vector convention used by mulMatrixV.
	 */
	public static void getTransMatrix(float x, float y, float z, float[] dist){
		identityMatrix(dist);
		dist[4*3+0] = x;
		dist[4*3+1] = y;
		dist[4*3+2] = z;
	}
	
	/**
	 * Writes dst[j*4+i] from org[i*4+j] for every i and j.
	 */
	public static void transposeMatrix(float org[], float[] dst){
		for (int i = 0; i < 4; i++){
			for (int j = 0; j < 4; j++){
				dst[i+j*4] = org[j+i*4];
			}
		}
	}

	/**
	 * Reads the raw resource one byte at a time and parses each line as a decimal int into texts,
	 * stopping at end of stream or once texts is full. The text is turned into a String with the
	 * platform default charset.
	 */
	public static void loadText(Context app, int[] texts, int lineID){
		InputStream is = null;
		try{
			Resources rsc = app.getResources();
			is = rsc.openRawResource(lineID);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(300);
			byte[] input = new byte[1];
			int line_num = 0;
			boolean got = false;
			int read;

			for (;;){
				read = is.read(input);
				// A '\n' or a byte read while got is set falls through to the parse step below,
				// which ends the line.
				if (read >= 0 && input[0] != '\n' && !got){
					if (input[0] != '\n' && input[0] != '\r'){
						bos.write(input);
						continue;
					}
					// '\r' ends the line; the byte after it is dropped
					got = true;
					continue;
				}
				got = false;
				// An empty line, including the one left after a trailing newline, makes
				// Integer.valueOf throw NumberFormatException. The catch then closes the stream,
				// and entries already stored keep their values.
				texts[line_num] = Integer.valueOf(bos.toString());
				line_num++;
				bos.reset();
				if (read < 0 || line_num == texts.length) break;
			}
			is.close();
		}catch(Exception e){
			try{ if(is!=null) is.close(); }catch(Exception e2){}
		}
	}

	/**
	 * Splits the raw resource into strings at "\r\n" only. A lone '\n' stays inside the text, and
	 * the two-byte escape backslash-n becomes a newline. For the bytes a, backslash, n, b, \r, \n,
	 * c, texts[0] is "a", newline, "b" and texts[1] is "c". Exceptions end loading quietly, and
	 * entries already filled are kept.
	 */
	public static void loadText(Context app, String[] texts, int lineID){
		try{
			Resources rsc = app.getResources();
			InputStream is = rsc.openRawResource(lineID);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(300);
			byte[] input = new byte[1];
			int line_num = 0;
			// flag[0]: pending backslash, flag[1]: pending '\r', flag[2]: line ended by "\r\n"
			boolean[] flag = new boolean[3];
			int i;
			for (i = 0; i < flag.length; i++)flag[i] = false;

			for (;;){
				int read = is.read(input);
				if (read >= 0 && !flag[2]){
					switch (input[0]){
					case '\\':
						flag[0] = true;
						continue;
					case '\n':
						if (flag[1]){
							flag[2] = true;
							continue;
						}
						break;
					case '\r':
						flag[1] = true;
						continue;
					case 'n':
						if (flag[0]){
							input[0] = '\n';
							flag[0] = false;
						}
						break;
					default:
						// A backslash not followed by 'n' is written literally before the current
						// byte.
						if (flag[0]){
							bos.write('\\');
							flag[0] = false;
						}
						// A '\r' not followed by '\n' is kept as part of the text.
						if (flag[1]){
							bos.write('\r');
							flag[1] = false;
						}
					}
					bos.write(input);
					continue;
				}
				for (i = 0; i < flag.length; i++)flag[i] = false;
				texts[line_num] = bos.toString();
				line_num++;
				bos.reset();
				if (read < 0 || line_num == texts.length) break;
				bos.write(input);
			}
			is.close();
		}catch(Exception e){
		}
	}

	/**
	 * Wall-clock milliseconds since the epoch, widened to double.
	 */
	public static double GETTIMEMS(){
		return System.currentTimeMillis();
	}
	
	/**
	 * The returned identifier is sent as the uid query parameter by checkRewards.
	 */
	public static String getUID(Context context){
		TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tManager.getDeviceId();
	}
	
	public static String getAndroidID(Context context){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * getActiveNetworkInfo returns null when there is no active network; that case gives false.
	 */
	public static boolean isConnected(Context context){
		ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null){
			return cManager.getActiveNetworkInfo().isConnected();
		}
		return false;
	}
	
	/**
	 * Big-endian decode of input[ofset..ofset+3]. Masking with 0xff stops a negative byte from
	 * sign-extending over the higher bytes. Bytes 00 00 01 02 give 258.
	 */
	public static int Byte4toInteger(byte[] input, int ofset){
		int[] in = new int[4];
		for (int i = 0; i < 4; i++){
			in[i] = input[i+ofset]&0xff;
		}
		return (in[0]<<24) | (in[1]<<16) | (in[2]<<8) | in[3];
	}
	/**
	 * Inverse of Byte4toInteger: writes the most significant byte first at input[ofset].
	 */
	public static void IntegerToByte4(byte[] input, int dat, int ofset){
		input[ofset+0] = (byte) ((dat>>24) & 0xff);
		input[ofset+1] = (byte) ((dat>>16) & 0xff);
		input[ofset+2] = (byte) ((dat>>8) & 0xff);
		input[ofset+3] = (byte) (dat & 0xff);
	}
	/**
	 * Same big-endian assembly as Byte4toInteger, then reinterprets the bits as an IEEE float;
	 * bytes 3F 80 00 00 give 1.0f.
	 */
	public static float Byte4toFloat(byte[] input, int ofset){
		int[] in = new int[4];
		for (int i = 0; i < 4; i++){
			in[i] = input[i+ofset]&0xff;
		}
		int dat = (in[0]<<24) | (in[1]<<16) | (in[2]<<8) | in[3];
		return Float.intBitsToFloat(dat);
	}
	
	/**
	 * Compares squared distances to avoid a square root, and the test is strict. Circles (0,0,r3)
	 * and (5,0,r2) have 25 against 25, so touching circles count as no hit.
	 */
	public static boolean checkHitCircle(int x1, int y1, int r1, int x2, int y2, int r2){
		int x = x1 - x2;
		int y = y1 - y2;
		int r = r1 + r2;
		return (x * x + y * y < r * r);
	}
	
	/**
	 * Each array is {left, top, right, bottom} with left < right and top < bottom. The strict
	 * comparisons mean boxes that only share an edge do not overlap.
	 */
	public static boolean checkHitBound(float[] obj1, float[] obj2){
		if (obj1[0] < obj2[2] && obj1[2] > obj2[0] && obj1[1] < obj2[3] && obj1[3] > obj2[1])return true;
		return false;
	}

	public static boolean checkInCircle(float x, float y, float cx, float cy, float r){
		float x1 = cx - x;
		float y1 = cy - y;
		if (x1*x1 + y1*y1 < r*r)return true;
		return false;
	}
	
	/**
	 * Same {left, top, right, bottom} layout as checkHitBound; a point on the border is outside.
	 */
	public static boolean checkInBound(float x, float y, float[] obj1){
		if (x > obj1[0] && x < obj1[2] && y > obj1[1] && y < obj1[3])return true;
		return false;
	}	

	/**
	 * Reads eight floats. x must lie above obj1[0] and obj1[2] and below obj1[4] and obj1[6]; y
	 * must lie above obj1[1] and obj1[5] and below obj1[3] and obj1[7]. The effective box is the
	 * tightest of these bounds.
	 */
	public static boolean checkInBoundX(float x, float y, float[] obj1){
		if (x > obj1[0] && x < obj1[6] && y > obj1[1] && y < obj1[7] &&
				x > obj1[2] && x < obj1[4] && y > obj1[5] && y < obj1[3])return true;
		return false;
	}
	
	/**
	 * Tests whether segment p0-p1 comes closer than r to center, using squared distances. The
	 * projection ret of center onto the segment picks the closest point: p0 when ret < 0, p1 when
	 * ret exceeds |v0|^2, otherwise the foot of the perpendicular. dist[0] receives the squared
	 * distance to p0 only in the first case. If p0 equals p1, the third branch computes 0/0 and
	 * the test yields false.
	 */
	public static boolean checkCrossCircle(Vector3D center, float r, Vector3D p0, Vector3D p1, float[] dist){
		Vector3D v0 = new Vector3D();
		Vector3D v1 = new Vector3D();
		Vector3D v2 = new Vector3D();
		float ret;
		float ret2;
		float ret3;

		v0.x = p1.x - p0.x;
		v0.y = p1.y - p0.y;
		v0.z = p1.z - p0.z;
		v1.x = center.x - p0.x;
		v1.y = center.y - p0.y;
		v1.z = center.z - p0.z;
		
		ret = dotProduct(v0, v1);
		if (ret < 0){
			dist[0] = v1.x * v1.x + v1.y * v1.y + v1.z * v1.z;
			if (dist[0] < r*r)return true;
			return false;
		}else{
			ret2 =dotProduct(v0, v0);
			if (ret > ret2){
				v2.x = p1.x - center.x;
				v2.y = p1.y - center.y;
				v2.z = p1.z - center.z;
				if (v2.x * v2.x + v2.y * v2.y + v2.z * v2.z < r*r)return true;
				return false;
			}else{
				ret3 = dotProduct(v1, v1);
				// Squared distance to the line is |v1|^2 - ret^2/|v0|^2. For center (0,0,0), r=1
				// and a segment from (-2,0.5,0) to (2,0.5,0): 4.25 - 8/16*8 = 0.25 < 1, so the
				// result is true.
				if (ret3 - ret/ret2 * ret < r*r)return true;
				return false;
			}
		}	
	}
	
	/**
	 * Extracts bits 16 to 23 of a packed color: 0x123456 gives 0x12, and G and B give 0x34 and
	 * 0x56.
	 */
	public static int R(int col){
		return (col >> 16) & 0x000000ff;
	}
	public static int G(int col){
		return (col >> 8) & 0x000000ff;
	}
	public static int B(int col){
		return col & 0x000000ff;
	}

	/**
	 * context must be an Activity, because it is cast for both preferences and the request. The
	 * method returns without a request when offline or when reward_finished is already true. A
	 * reply of "1" stores reward_finished=true, so later calls skip the request. A null reply is
	 * only logged, and a non-numeric reply makes Integer.parseInt throw NumberFormatException to
	 * the caller.
	 */
	public static void checkRewards(Context context, String APP_ID){
		if (!Utility.isConnected(context)){return;}
		SharedPreferences mPrefs = ((Activity)context).getSharedPreferences("app_params", 0);
		if (mPrefs.contains("reward_finished")){
			if (mPrefs.getBoolean("reward_finished", false)){
				Log.d("utility.reward", "already_finished");
				return;
			}
		}
		String UID = Utility.getUID(context);
		String path = new String("http://www.rewards-host.example/gameapp/drpg/a_rewards/process?status=1&uid=" + UID + "&appid=" + APP_ID);
		
		fileTransferURL FT = new fileTransferURL((Activity)context);
		String ret = FT.sendRequest(path);
		Log.d("utility.reward", "checkreward:UID=" + UID);
		if (ret == null){Log.d("utility.reward", "error!");}
		else if (Integer.parseInt(ret) == 1){
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putBoolean("reward_finished", true);
			editor.commit();
			Log.d("utility.reward", "reward_get");
		}else{
			Log.d("utility.reward", "no_reward");
		}
	}

	public static void drawCircle(float x, float y, float z, float r, int num_point, int color_r, int color_g, int color_b, int alpha){
		// Intentionally does nothing.
	}

	/**
	 * Allocates a direct buffer of 4 bytes per float in native byte order and rewinds it to
	 * position 0, so readers start at the first element.
	 */
	static public FloatBuffer makeFloatBuffer(float[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		fb.position(0);
		return fb;
	}

	/**
	 * Writes at the current position, which is 0 after makeFloatBuffer or a prior set. An array
	 * longer than the remaining space throws BufferOverflowException. The buffer is then rewound.
	 */
	static public void setFloatBuffer(FloatBuffer fb, float[] arr) {
		fb.put(arr, 0, arr.length);
		fb.position(0);
	}

	/**
	 * Same scheme as makeFloatBuffer, with 4 bytes per int.
	 */
	static public IntBuffer makeIntBuffer(int[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*4);
		bb.order(ByteOrder.nativeOrder());
		IntBuffer ib = bb.asIntBuffer();
		ib.put(arr);
		ib.position(0);
		return ib;
	}
	
	static public void setIntBuffer(IntBuffer ib, int[] arr) {
		ib.put(arr, 0, arr.length);
		ib.position(0);
	}
	
	/**
	 * Same scheme with 2 bytes per short.
	 */
	static public ShortBuffer makeShortBuffer(short[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*2);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer ib = bb.asShortBuffer();
		ib.put(arr);
		ib.position(0);
		return ib;
	}
	
	static public void setShortBuffer(ShortBuffer sb, short[] arr) {
		sb.put(arr, 0, arr.length);
		sb.position(0);
	}
	
	public static float getDeg(float rad){
		return (float) Math.toDegrees(rad);
	}
	
	public static float getRad(float deg){
		return (float) Math.toRadians(deg);
	}
	
	/**
	 * Copies to[r+i] into to[n+i] in ascending order, shifting the tail starting at r left to n;
	 * the last r-n elements keep their old values. "abcdef" with n=1 and r=3 becomes "adefef".
	 * Requires n <= r, or the writes run past the end.
	 */
	public static void strMmove(char[] to, int n, int r){
		int len = to.length - r;
		for (int i = 0; i < len; i++){
			to[n+i] = to[r+i];
		}
	}

}
