/*
 * Holds a path, a matrix and a paint as copies made with their copy constructors, so later changes
 * to the caller's objects do not reach it. The getters return the held copies themselves.
 */
package tr.bramerel.mermaidphotomontagemaker;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class MyBean {
    Path path;
    Matrix matrix;
    Paint paint;

    public MyBean(Path path, Matrix matrix, Paint paint){
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }
}
