/*
 * Exercises the draw board. addMoveScaleRotateAndDeleteItems drives EditOperateView inside
 * FragmentDraw with synthetic touches. The other two tests check DrawEditGeometryKt's helpers and
 * the two gesture detectors on their own. event builds multi-finger MotionEvents that share the
 * downTime set in setUp, and pointer packs a pointer index into an action. center reads an item's
 * transformed rect from its model, so each touch lands where the item is after earlier gestures.
 */
package com.galvivo.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galvivo.ActivityCommonManager;
import com.galvivo.draw.editor_layer.DrawEditGeometryKt;
import com.galvivo.draw.editor_layer.EditOperateView;
import com.galvivo.draw.editor_layer.EditTouchEventListener;
import com.galvivo.draw.editor_layer.gesture.RotateGestureDetector;
import com.galvivo.draw.editor_layer.gesture.ScaleGestureDetector;
import com.galvivo.draw.editor_layer.model.DrawEditItemModel;
import com.galvivo.draw.editor_layer.model.DrawEditRect;
import com.galvivo.draw.editor_layer.view.LayerTransformItemView;
import com.galvivo.editor.R;
import com.galvivo.utils.GlobalApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The draw board (FragmentDraw over EditOperateView) and the geometry and gestures it rests on. */
@RunWith(RobolectricTestRunner.class)
public class DrawLayerTest {
    /**
     * One down time for every event of a test, as for one continuous gesture.
     */
    private long downTime;

    @Before
    public void setUp() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        downTime = SystemClock.uptimeMillis();
    }

    private MotionEvent event(int action, float... xy) {
        // xy holds one x, y pair per finger; each pointer's id equals its index.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        // The event is stamped 20 ms after now, with no meta state or buttons, precision 1 and no
        // device, edge flags, source or flags.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis() + 20, action, count, props, coords,
                0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    private static int pointer(int action, int index) {
        // ACTION_POINTER_DOWN (5) for index 1 gives 5 | (1 << 8) = 261.
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    private static PointF center(LayerTransformItemView item) {
        DrawEditRect rect = new DrawEditRect();
        // applyTransform writes the model's transformed corners into rect.
        LayerTransformItemView.Companion.getModel(item).applyTransform(rect);
        return DrawEditGeometryKt.centerOf(rect);
    }

    @Test
    public void addMoveScaleRotateAndDeleteItems() {
        // startFragment only records an Intent; the activity is built from it.
        ActivityCommonManager.Companion.startFragment(RuntimeEnvironment.getApplication(), FragmentDraw.class, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityCommonManager activity = Robolectric.buildActivity(ActivityCommonManager.class, intent).setup().get();
        EditOperateView board = activity.findViewById(R.id.draw_view);
        // Two adds give two children; the test works on the second.
        activity.findViewById(R.id.tv_add).performClick();
        activity.findViewById(R.id.tv_add).performClick();
        assertEquals(2, board.getChildCount());
        LayerTransformItemView item = (LayerTransformItemView) board.getChildList().get(1);
        DrawEditItemModel model = LayerTransformItemView.Companion.getModel(item);
        // A bitmap the board's size, so the board's draw code runs with its current transforms
        // after each gesture.
        Canvas canvas = new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888));
        board.draw(canvas);

        // Move: a drag that starts on the item selects it and carries it along.
        PointF c = center(item);
        board.onTouchEvent(event(MotionEvent.ACTION_DOWN, c.x, c.y));
        assertTrue(item.isSelected());
        // Five steps of (10, 8) move the finger (50, 40) in all. The assertion asks for less, so a
        // part of the drag lost before movement starts still passes.
        for (int i = 1; i <= 5; i++) board.onTouchEvent(event(MotionEvent.ACTION_MOVE, c.x + 10 * i, c.y + 8 * i));
        board.onTouchEvent(event(MotionEvent.ACTION_UP, c.x + 50, c.y + 40));
        assertTrue(model.getTranslateX() > 20 && model.getTranslateY() > 15);
        board.draw(canvas);

        // Pinch and turn with two fingers on the item.
        c = center(item);
        board.onTouchEvent(event(MotionEvent.ACTION_DOWN, c.x - 20, c.y));
        // The second finger lands 40 px right of the first: a 40 px span, level.
        board.onTouchEvent(event(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), c.x - 20, c.y, c.x + 20, c.y));
        for (int i = 1; i <= 5; i++) {
            double a = Math.toRadians(6 * i);
            // Each step puts the fingers r apart from c, at 6i degrees. At i = 5, r = 220 and the
            // angle is 30°, so the span grows from 40 to 440 and the line turns 30°.
            float r = 20 + 40 * i;
            board.onTouchEvent(event(MotionEvent.ACTION_MOVE, c.x - r * (float) Math.cos(a), c.y - r * (float) Math.sin(a),
                    c.x + r * (float) Math.cos(a), c.y + r * (float) Math.sin(a)));
        }
        // The fingers lift level, 220 px either side of the old centre.
        board.onTouchEvent(event(pointer(MotionEvent.ACTION_POINTER_UP, 1), c.x - 220, c.y, c.x + 220, c.y));
        board.onTouchEvent(event(MotionEvent.ACTION_UP, c.x - 220, c.y));
        assertTrue("scale " + model.getScaleX(), model.getScaleX() > 1.5f);
        assertTrue("rotation " + model.getRotation(), model.getRotation() > 20f);

        // Delete: a tap on the top-right handle of the selected item removes it.
        board.onTouchEvent(event(MotionEvent.ACTION_DOWN, c.x, c.y));
        board.onTouchEvent(event(MotionEvent.ACTION_UP, c.x, c.y));
        board.draw(canvas);
        DrawEditRect rect = new DrawEditRect();
        model.applyTransform(rect);
        // rect is refreshed from the model after the gesture, so the tap hits the moved, scaled
        // and turned corner.
        board.onTouchEvent(event(MotionEvent.ACTION_DOWN, rect.getRt().x, rect.getRt().y));
        board.onTouchEvent(event(MotionEvent.ACTION_UP, rect.getRt().x, rect.getRt().y));
        assertEquals(1, board.getChildCount());
        // The item removed is the one touched; the other stays.
        assertFalse(board.getChildList().contains(item));
    }

    @Test
    public void geometryMapsCornersAndHitTestsTheTurnedRect() {
        // A 100 × 50 rect with its top-left corner at the origin.
        DrawEditRect rect = new DrawEditRect(new PointF(0, 0), new PointF(100, 0), new PointF(0, 50), new PointF(100, 50));
        Matrix m = new Matrix();
        // 90° about (50, 25) maps (x, y) to (75 - y, x - 25); the origin goes to (75, -25).
        m.setRotate(90, 50, 25);
        DrawEditRect turned = new DrawEditRect();
        DrawEditGeometryKt.copyRect(rect, turned);
        DrawEditGeometryKt.applyMatrixToRect(m, turned);
        assertEquals(75f, turned.getLt().x, 0.01f);
        assertEquals(-25f, turned.getLt().y, 0.01f);
        // The centre stays on the pivot.
        PointF c = DrawEditGeometryKt.centerOf(turned);
        assertEquals(50f, c.x, 0.01f);
        assertEquals(25f, c.y, 0.01f);
        // Turned, the rect spans x 25..75 and y -25..75. So (50, 70) is inside, while (90, 25) is
        // outside, though it lies inside the unturned rect.
        assertTrue(DrawEditGeometryKt.containsPoint(turned, 50, 70));
        assertFalse(DrawEditGeometryKt.containsPoint(turned, 90, 25));
        assertTrue(DrawEditGeometryKt.containsPoint(rect, 90, 25));
        // A default-constructed rect contains no point, not even (0, 0).
        assertFalse(DrawEditGeometryKt.containsPoint(new DrawEditRect(), 0, 0));
        PointF p = new PointF();
        // The same map as for the corner: (0, 0) goes to (75, -25).
        DrawEditGeometryKt.mapPoint(m, p, new PointF(0, 0));
        assertEquals(75f, p.x, 0.01f);
        assertEquals(-25f, p.y, 0.01f);
        assertFalse(DrawEditGeometryKt.toPath(turned, null).isEmpty());
    }

    @Test
    public void detectorsReportAngleAndSpanChanges() {
        final float[] seen = new float[2];
        EditTouchEventListener listener = new EditTouchEventListener() {
            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                // Rotation deltas are summed over every move.
                seen[0] += detector.getRotationDegreesDelta();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors are multiplied; the first is taken as is, since seen[1] starts at
                // 0.
                seen[1] = seen[1] == 0 ? detector.getScaleFactor() : seen[1] * detector.getScaleFactor();
                return true;
            }
        };
        RotateGestureDetector rotate = new RotateGestureDetector(RuntimeEnvironment.getApplication(), listener);
        ScaleGestureDetector scale = new ScaleGestureDetector(RuntimeEnvironment.getApplication(), listener);
        MotionEvent[] events = {
                event(MotionEvent.ACTION_DOWN, 100, 200),
                event(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 100, 200, 300, 200),
                event(MotionEvent.ACTION_MOVE, 75, 200, 325, 200),
                // Turned 45 degrees clockwise on screen and twice as far apart.
                event(MotionEvent.ACTION_MOVE, 200 - 176.78f, 200 - 176.78f, 200 + 176.78f, 200 + 176.78f),
                event(pointer(MotionEvent.ACTION_POINTER_UP, 1), 200 - 176.78f, 200 - 176.78f, 200 + 176.78f, 200 + 176.78f)};
        for (MotionEvent e : events) {
            rotate.onTouchEvent(e);
            scale.onTouchEvent(e);
        }
        // The fingers end on a line at 45° in screen coordinates, which the detector reports as
        // -45.
        assertEquals(-45f, seen[0], 0.1f);
        // The last move's span is 2 × 176.78 × √2 = 500, twice the 250 before it.
        assertEquals(2f, seen[1], 0.05f);
        // A move with one finger is not a rotation.
        rotate.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 0));
        assertEquals(-45f, seen[0], 0.1f);
    }
}
