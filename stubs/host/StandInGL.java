// Stand-in for the device's OpenGL ES renderer (GL10/GL11); it is not a renderer and draws nothing.
// It hands out texture and buffer names, keeps the viewport and the matrix stacks so that glGet*
// answers what a GL would, and does nothing for every other call.
package host;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class StandInGL {
	private final int[] viewport = new int[4];
	private final Deque<float[]> modelview = stack(), projection = stack(), texture = stack();
	private Deque<float[]> current = modelview;
	private int names;

	private StandInGL() {}

	public static GL11 create() {
		StandInGL s = new StandInGL();
		return (GL11) Proxy.newProxyInstance(StandInGL.class.getClassLoader(), new Class<?>[]{GL11.class},
				(proxy, m, a) -> s.call(proxy, m.getName(), m.getReturnType(), a));
	}

	private static Deque<float[]> stack() {
		Deque<float[]> d = new ArrayDeque<float[]>();
		d.push(identity());
		return d;
	}

	private static float[] identity() {
		float[] m = new float[16];
		m[0] = m[5] = m[10] = m[15] = 1;
		return m;
	}

	private static float f(Object o) {
		return ((Number) o).floatValue();
	}

	/** The current matrix times m (column-major, as GL keeps it). */
	private void mult(float[] m) {
		float[] c = current.pop(), r = new float[16];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int k = 0; k < 4; k++) r[i + 4 * j] += c[i + 4 * k] * m[k + 4 * j];
		current.push(r);
	}

	private Object call(Object proxy, String name, Class<?> ret, Object[] a) {
		float[] m = identity();
		switch (name) {
		case "glGenTextures":
		case "glGenBuffers":
			// Only int[] arrays are filled. The IntBuffer forms leave the buffer untouched, unlike
			// GL.
			if (a[1] instanceof int[]) for (int i = 0; i < (Integer) a[0]; i++) ((int[]) a[1])[(Integer) a[2] + i] = ++names;
			return null;
		case "glViewport":
			for (int i = 0; i < 4; i++) viewport[i] = (Integer) a[i];
			return null;
		case "glMatrixMode":
			int mode = (Integer) a[0];
			current = mode == GL10.GL_PROJECTION ? projection : mode == GL10.GL_TEXTURE ? texture : modelview;
			return null;
		case "glLoadIdentity":
			current.pop();
			current.push(m);
			return null;
		case "glPushMatrix":
			current.push(current.peek().clone());
			return null;
		case "glPopMatrix":
			// Popping the last matrix is silently ignored here, whereas GL reports
			// GL_STACK_UNDERFLOW.
			if (current.size() > 1) current.pop();
			return null;
		case "glTranslatef":
			m[12] = f(a[0]); m[13] = f(a[1]); m[14] = f(a[2]);
			mult(m);
			return null;
		case "glScalef":
			m[0] = f(a[0]); m[5] = f(a[1]); m[10] = f(a[2]);
			mult(m);
			return null;
		case "glRotatef": {
			float x = f(a[1]), y = f(a[2]), z = f(a[3]), l = (float) Math.sqrt(x * x + y * y + z * z);
			if (l == 0) return null;
			x /= l; y /= l; z /= l;
			float c = (float) Math.cos(Math.toRadians(f(a[0]))), s = (float) Math.sin(Math.toRadians(f(a[0]))), k = 1 - c;
			m[0] = x * x * k + c; m[1] = y * x * k + z * s; m[2] = x * z * k - y * s;
			m[4] = x * y * k - z * s; m[5] = y * y * k + c; m[6] = y * z * k + x * s;
			m[8] = x * z * k + y * s; m[9] = y * z * k - x * s; m[10] = z * z * k + c;
			mult(m);
			return null;
		}
		case "glFrustumf": {
			float l = f(a[0]), r = f(a[1]), b = f(a[2]), t = f(a[3]), n = f(a[4]), fa = f(a[5]);
			m[0] = 2 * n / (r - l); m[5] = 2 * n / (t - b); m[8] = (r + l) / (r - l); m[9] = (t + b) / (t - b);
			m[10] = -(fa + n) / (fa - n); m[11] = -1; m[14] = -2 * fa * n / (fa - n); m[15] = 0;
			mult(m);
			return null;
		}
		case "glOrthof": {
			float l = f(a[0]), r = f(a[1]), b = f(a[2]), t = f(a[3]), n = f(a[4]), fa = f(a[5]);
			m[0] = 2 / (r - l); m[5] = 2 / (t - b); m[10] = -2 / (fa - n);
			m[12] = -(r + l) / (r - l); m[13] = -(t + b) / (t - b); m[14] = -(fa + n) / (fa - n);
			mult(m);
			return null;
		}
		case "glMultMatrixf":
			if (a[0] instanceof float[]) {
				System.arraycopy((float[]) a[0], (Integer) a[1], m, 0, 16);
				mult(m);
			}
			return null;
		case "glLoadMatrixf":
			if (a[0] instanceof float[]) {
				System.arraycopy((float[]) a[0], (Integer) a[1], m, 0, 16);
				current.pop();
				current.push(m);
			}
			return null;
		case "glGetIntegerv":
			// Only GL_VIEWPORT is answered here. Other names leave the array unchanged, unlike GL.
			if ((Integer) a[0] == GL11.GL_VIEWPORT && a[1] instanceof int[]) System.arraycopy(viewport, 0, a[1], (Integer) a[2], 4);
			return null;
		case "glGetFloatv":
			if (a[1] instanceof float[]) {
				int what = (Integer) a[0];
				// Any other name returns the modelview matrix here, whereas GL returns the value
				// that was asked for.
				float[] src = what == GL11.GL_PROJECTION_MATRIX ? projection.peek()
						: what == GL11.GL_TEXTURE_MATRIX ? texture.peek() : modelview.peek();
				System.arraycopy(src, 0, a[1], (Integer) a[2], 16);
			}
			return null;
		case "glGetString":
			return "stand-in";
		case "toString":
			return "StandInGL";
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == a[0];
		}
		if (ret == boolean.class) return false;
		if (ret == int.class) return 0;
		return null;
	}
}
