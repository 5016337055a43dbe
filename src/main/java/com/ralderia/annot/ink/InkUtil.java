/*
 * Helpers for ink annotations: reading and writing ink fields in an AppParams bag, turning an
 * annotation's stored points into Android Paths in view coordinates, copying point and value
 * lists, and clamping points to the page. Path building picks one of two formats by ink type. One
 * is plain point lists smoothed with quadratic curves. The other is a single point list with
 * per-point flags that encode moves, lines, cubic curves and closes. No method keeps any state
 * between calls.
 */
package com.ralderia.annot.ink;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class InkUtil {

    public long getType() {
        return 7L;
    }

    protected static int getInkType(AppParams params) {
        // A missing value yields 0; only 1 selects the flagged point format in buildPaths.
        Integer inkType = (Integer) params.getValue(IA_Annot.DATA_INKTYPE);
        return inkType == null ? 0 : inkType;
    }

    protected static ArrayList<Path> buildPaths(PageView pageView, IA_Annot annot) {
        // Type 1 uses the flagged point list; every other value, including 0, uses the ink lists.
        if (annot.getInkType() == 1) {
            return buildPsiPaths(pageView, annot);
        } else {
            return buildInkPaths(pageView, annot);
        }
    }

    /**
     * Copies points given in page-view coordinates, converts each copy to page space, and writes
     * their page-space bounding box into bounds. The box is grown from each point before that
     * point is converted, then converted once at the end. For example, view points (10,20) and
     * (30,5) give the view box (10,5,30,20) before conversion. With no points, bounds is left
     * unchanged.
     */
    protected ArrayList<ArrayList<PointF>> copyPointsAndBounds(PageView pageView, ArrayList<ArrayList<PointF>> points,
            DM_RectF bounds) {
        ArrayList<ArrayList<PointF>> pointsCopy = new ArrayList<ArrayList<PointF>>();
        RectF rectF = null;
        for (int index = 0; index < points.size(); index++) {
            ArrayList<PointF> tempList = new ArrayList<PointF>();
            for (int i = 0; i < points.get(index).size(); i++) {
                PointF pointTemp = new PointF();
                pointTemp.set(points.get(index).get(i));

                // The first point seeds a zero-size box; later points extend it.
                if (rectF == null) {
                    rectF = new RectF(pointTemp.x, pointTemp.y, pointTemp.x, pointTemp.y);
                } else {
                    rectF.union(pointTemp.x, pointTemp.y);
                }
                // Converts the copy in place, only after its view position has been added to the
                // box.
                pageView.toPageSpace(pointTemp);
                tempList.add(pointTemp);
            }
            pointsCopy.add(tempList);
        }
        if (rectF != null) {
            pageView.toPageSpace(rectF);
            bounds.set(rectF.left, rectF.top, rectF.right, rectF.bottom);
        }
        return pointsCopy;
    }

    /**
     * Keys shared by the setters and getters: 1 ink type, 2 float lists, 3 points, 4 flags, 9 ink
     * list. Getters cast without checking, so a wrong value type fails only where it is used.
     */
    protected static void setInkType(AppParams params, int value) {
        params.setValue(IA_Annot.DATA_INKTYPE, value);
    }

    protected static void setInkList(AppParams props, ArrayList<ArrayList<PointF>> value) {
        props.setValue(IA_Annot.DATA_INKLIST, value);
    }

    protected static void setPoints(AppParams props, ArrayList<PointF> value) {
        props.setValue(IA_Annot.DATA_PSIPATH, value);
    }

    protected static ArrayList<PointF> getPoints(AppParams props) {
        return (ArrayList<PointF>) props.getValue(IA_Annot.DATA_PSIPATH);
    }

    protected static void setFlags(AppParams props, ArrayList<Integer> value) {
        props.setValue(IA_Annot.DATA_PSIPATHFLAGS, value);
    }

    protected static ArrayList<Integer> getFlags(AppParams props) {
        return (ArrayList<Integer>) props.getValue(IA_Annot.DATA_PSIPATHFLAGS);
    }

    protected static ArrayList<ArrayList<PointF>> getInkList(AppParams params) {
        return (ArrayList<ArrayList<PointF>>) params.getValue(IA_Annot.DATA_INKLIST);
    }

    protected static void setFloatLists(AppParams props, ArrayList<ArrayList<Float>> list) {
        props.setValue(IA_Annot.DATA_PRESSURELIST, list);
    }

    protected static ArrayList<ArrayList<Float>> getFloatLists(AppParams props) {
        return (ArrayList<ArrayList<Float>>) props.getValue(IA_Annot.DATA_PRESSURELIST);
    }

    /**
     * Each non-empty stroke becomes its own Path; empty strokes are skipped, so the result can be
     * shorter than the ink list.
     */
    protected static ArrayList<Path> buildInkPaths(PageView p, IA_Annot annot) {
        ArrayList<ArrayList<PointF>> pointLists = annot.getInkList();
        ArrayList<Path> paths = new ArrayList<Path>();
        int index1, index2;
        int size1, size2;
        Path path;
        ArrayList<PointF> list;
        PointF pt = new PointF();

        float lastX = 0;
        float lastY = 0;
        for (index1 = 0, size1 = pointLists.size(); index1 < size1; index1++) {
            list = pointLists.get(index1);
            size2 = list.size();
            if (size2 == 0) {
                continue;
            } else if (size2 == 1) {
                // A lone point gets a 0.1-unit diagonal segment so the path has some length to
                // draw.
                path = new Path();
                pt.set(list.get(0).x, list.get(0).y);
                p.toViewPoint(pt);
                path.moveTo(pt.x, pt.y);
                path.lineTo(pt.x + 0.1f, pt.y + 0.1f);
                paths.add(path);
            } else {
                // Each new point becomes the control point of a curve that ends halfway between it
                // and the previous point. For A(0,0), B(10,0), C(20,10) this gives moveTo A,
                // quadTo(0,0, 5,0), quadTo(10,0, 15,5), then lineTo C so the stroke reaches its
                // last point.
                path = new Path();
                for (index2 = 0; index2 < size2; index2++) {
                    pt.set(list.get(index2).x, list.get(index2).y);
                    // pt is a single scratch point, overwritten and converted to view space for
                    // each stored point.
                    p.toViewPoint(pt);
                    if (index2 == 0) {
                        path.moveTo(pt.x, pt.y);
                        lastX = pt.x;
                        lastY = pt.y;
                    } else {
                        path.quadTo(lastX, lastY, (pt.x + lastX) / 2, (pt.y + lastY) / 2);

                        lastX = pt.x;
                        lastY = pt.y;
                        if (index2 == list.size() - 1) {
                            path.lineTo(pt.x, pt.y);
                        }
                    }
                }
                paths.add(path);
            }
        }
        return paths;
    }

    /**
     * Builds one Path from the flagged point list; a null or empty list gives an empty result. The
     * flags list must have an entry for every point, since it is read at the same index.
     */
    protected static ArrayList<Path> buildPsiPaths(PageView p, IA_Annot annot) {
        ArrayList<Path> paths = new ArrayList<Path>();
        ArrayList<PointF> points = annot.getPsiPath();
        ArrayList<Integer> flags = annot.getPsiPathFlags();
        PointF pt;
        PointF pt1;
        PointF pt2;
        int type;
        if (points != null) {
            int size = points.size();
            if (size > 0) {
                int segment = 0;
                Path path = new Path();
                pt = new PointF();
                pt1 = new PointF();
                pt2 = new PointF();
                for (int i = 0; i < size; i++) {
                    pt.set(points.get(i));
                    p.toViewPoint(pt);
                    type = flags.get(i);
                    // 6 is tested first because it also has bit 2 set and would otherwise be drawn
                    // as a line.
                    if (type == 6) {
                        path.moveTo(pt.x, pt.y);
                    } else if ((type & 2) != 0) {
                        path.lineTo(pt.x, pt.y);
                    } else if ((type & 4) != 0) {
                        if (segment == 0) {
                            pt1.set(pt);
                        } else if (segment == 1) {
                            pt2.set(pt);
                        }
                        segment++;
                        if (segment == 3) {
                            segment = 0;
                            path.cubicTo(pt1.x, pt1.y, pt2.x, pt2.y, pt.x, pt.y);
                        }
                    }
                    // Bit 1 closes the current contour after the point is handled, whatever its
                    // other bits.
                    if ((type & 1) != 0) {
                        path.close();
                    }
                }
                paths.add(path);
            }
        }
        return paths;
    }

    /**
     * Makes new lists and new PointF objects, so changing the copy leaves the input alone; null
     * gives null.
     */
    public static ArrayList<ArrayList<PointF>> copyPointLists(ArrayList<ArrayList<PointF>> points) {
        ArrayList<ArrayList<PointF>> pointsCopy = null;
        if (points != null) {
            int index;
            pointsCopy = new ArrayList<ArrayList<PointF>>();
            for (index = 0; index < points.size(); index++) {
                ArrayList<PointF> tempList = points.get(index);
                ArrayList<PointF> tempListCopy = new ArrayList<PointF>();
                for (int i = 0, m = tempList.size(); i < m; i++) {
                    tempListCopy.add(new PointF(tempList.get(i).x, tempList.get(i).y));
                }
                pointsCopy.add(tempListCopy);
            }
        }
        return pointsCopy;
    }

    /**
     * Makes new lists but shares the Float elements, which cannot change since Float is immutable;
     * null gives null.
     */
    public static ArrayList<ArrayList<Float>> copyFloatLists(ArrayList<ArrayList<Float>> list) {
        ArrayList<ArrayList<Float>> listCopy = null;
        if (list != null) {
            int index;
            listCopy = new ArrayList<ArrayList<Float>>();
            for (index = 0; index < list.size(); index++) {
                ArrayList<Float> tempList = list.get(index);
                ArrayList<Float> tempListCopy = new ArrayList<Float>();
                for (int i = 0, m = tempList.size(); i < m; i++) {
                    tempListCopy.add(tempList.get(i));
                }
                listCopy.add(tempListCopy);
            }
        }
        return listCopy;
    }

    /**
     * Copies each point into a new PointF; null gives null. The capacity of 8 is only a starting
     * size, and the list grows as needed.
     */
    public static ArrayList<PointF> copyPoints(ArrayList<PointF> points) {
        ArrayList<PointF> pointsCopy = null;
        if (points != null) {
            pointsCopy = new ArrayList<PointF>(8);
            int index, size;
            for (index = 0, size = points.size(); index < size; index++) {
                pointsCopy.add(new PointF(points.get(index).x, points.get(index).y));
            }
        }
        return pointsCopy;
    }

    /**
     * Ensure the point is within the bounds of the page
     *
     * @param p the current pageView
     * @param pt point to adjust
     */
    public static void clampToPage(PageView p, PointF pt) {
        // For example, on a page 600 wide and 800 high, (-5, 900) becomes (0, 800).
        pt.x = Math.max(0, pt.x);
        pt.y = Math.max(0, pt.y);

        pt.x = Math.min(p.getPageWidth(), pt.x);
        pt.y = Math.min(p.getPageHeight(), pt.y);
    }

}
