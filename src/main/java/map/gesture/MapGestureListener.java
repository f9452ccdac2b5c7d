package map.gesture;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Scroller;

import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.Layers;
import org.mapsforge.map.model.IMapViewPosition;

/**
 * Turns touch gestures into map moves and zooms, and as a Runnable drives the fling animation.
 * Layers are visited from the highest index down.
 */
public final class MapGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener, Runnable {

    public final MapView mapView;
    public final Scroller scroller;
    public float focusX;
    public float focusY;
    public int lastFlingY;
    public int lastFlingX;
    public boolean doubleTapZoom = true;
    public boolean doubleTapPending;
    public boolean scaleInProgress;
    /**
     * Handler() binds to the looper of the constructing thread, so the fling loop posted in run()
     * executes there.
     */
    public final Handler handler = new Handler();
    public float pinchScale;
    public LatLong pivot;

    /** enable or disable the double-tap and pinch gestures from the outside */
    public boolean gesturesEnabled = true;

    public MapGestureListener(MapView mapView) {
        this.mapView = mapView;
        this.scroller = new Scroller(mapView.getContext());
    }


    // GestureListener implementation

    @Override
    public final boolean onDown(MotionEvent tapEvent) {
        // A new touch clears the pinch flag and stops any running fling, so a tap halts the map.
        scaleInProgress = false;
        scroller.forceFinished(true);
        return true;

    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent doubleTapEvent) {
        if (!gesturesEnabled) {
            return false;
        }

        final int action = doubleTapEvent.getActionMasked();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Set on the second tap's DOWN, so a following drag-to-zoom centres on the map and
            // long presses are ignored.
            doubleTapPending = true;
            break;
        case MotionEvent.ACTION_UP:
            if (doubleTapPending) {
                IMapViewPosition mapModel = mapView.getModel().mapViewPosition;
                if (doubleTapZoom) {
                    byte zoomLevel;
                    synchronized (mapModel) {
                        zoomLevel = mapModel.getZoomLevel();
                    }
                    byte maxZoom;
                    synchronized (mapModel) {
                        maxZoom = mapModel.getZoomLevelMax();
                    }
                    if (zoomLevel < maxZoom) {
                        Point mapCenterPoint = mapView.getModel().mapViewDimension.getDimension().getCenter();

                        double moveHorizontal = mapCenterPoint.x - doubleTapEvent.getX();
                        // This is half the tap offset, matching the factor 2 of one zoom level; a
                        // tap 200 px left of centre gives 100.
                        moveHorizontal = moveHorizontal / Math.pow(2, 1);
                        double moveVertical = mapCenterPoint.y - doubleTapEvent.getY();
                        moveVertical = moveVertical / Math.pow(2, 1);
                        LatLong geoPoint = mapView.getMapViewProjection().fromPixels(doubleTapEvent.getX(),
                                doubleTapEvent.getY());
                        // fromPixels may return null; then nothing zooms, but the pending flag is
                        // still cleared and the event consumed.
                        if (geoPoint != null) {
                            mapView.onMoveEvent();
                            mapView.onZoomEvent();
                            synchronized (mapModel) {
                                mapModel.setPivot(geoPoint);
                            }
                            mapModel.moveCenterAndZoom(moveHorizontal, moveVertical, (byte) 1);
                        }
                    }
                }

                doubleTapPending = false;
                return true;
            }
            break;
        default:
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent longPressEvent) {
        if (!scaleInProgress && !doubleTapPending) {
            double longPressX = longPressEvent.getX();
            double longPressY = longPressEvent.getY();
            LatLong geoPoint = mapView.getMapViewProjection().fromPixels(longPressX, longPressY);
            if (geoPoint != null) {
                Layers layers = mapView.getLayerManager().getLayers();
                int i;
                synchronized (layers) {
                    i = layers.size();
                }
                // walk the layers from top to bottom
                while (--i >= 0) {
                    Layers currentLayers = mapView.getLayerManager().getLayers();
                    Layer layer;
                    synchronized (currentLayers) {
                        layer = currentLayers.get(i);
                    }
                    // The walk stops at the first layer that consumes the long press, as in
                    // onTap.
                    if (layer.onLongPress(geoPoint, mapView.getMapViewProjection().toPixels(layer.getPosition()),
                            new Point(longPressX, longPressY))) {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // calculate the scale factor
        pinchScale *= detector.getScaleFactor();

        // update the model's pivot point used for zoom operations
        IMapViewPosition mapModel = mapView.getModel().mapViewPosition;
        LatLong mPivot = pivot;
        synchronized (mapModel) {
            mapModel.setPivot(mPivot);
        }

        // update the model's temporary scale factor
        IMapViewPosition mapModel1 = mapView.getModel().mapViewPosition;
        double mPinchScale = pinchScale;
        // The scale factor is the pinch times 2^zoomLevel; zoom 10 with pinch 1.5 gives 1536. This
        // also updates the layers and the model.
        mapModel1.setScaleFactorAdjustment(mPinchScale);

        // tell the detector to continue with the event
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // check if scaling gestures are enabled
        if (!gesturesEnabled) {
            // tell the detector to ignore this event
            return false;
        }

        // block map and other gestures while pinching
        scaleInProgress = true;

        // initialize the temporary scale factor
        pinchScale = 1.0f;

        // find the pinch center point
        if (doubleTapPending) {
            // during a double-tap focus on the map centre
            mapView.onZoomEvent();
            // A null pivot sends onScaleEnd to the plain zoom-level branch without a centre shift.
            pivot = null;
        } else {
            // during a two-finger pinch focus on the pivot point
            mapView.onMoveEvent();
            mapView.onZoomEvent();
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();

            // remember the pivot point used for zoom operations
            pivot = mapView.getMapViewProjection().fromPixels(focusX, focusY);
        }

        // tell the detector to continue with the event
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        // check if there is a significant change in scale factor
        double scaleLevel = Math.log(pinchScale) / Math.log(2);
        // Beyond one level this rounds away from zero, otherwise to the nearest integer. Pinch 2.5
        // gives 1.32, so 2; pinch 1.3 gives 0.38, so 0; pinch 0.7 gives -0.51, so -1.
        if (Math.abs(scaleLevel) > 1.0) {
            // round scale level up or down to the nearest integer
            scaleLevel = scaleLevel < 0 ? Math.floor(scaleLevel) : Math.ceil(scaleLevel);
        }
        byte mZoomLevelDiff = (byte) Math.round(scaleLevel);

        // update the zoom level and/or the map center position
        IMapViewPosition mapModel = mapView.getModel().mapViewPosition;
        // pivot is non-null only after the two-finger branch of onScaleBegin, so focusX/focusY
        // belong to this pinch.
        if (mZoomLevelDiff != 0 && pivot != null) {
            Point mapCenterPoint = mapView.getModel().mapViewDimension.getDimension().getCenter();
            double moveHorizontal = 0;
            double moveVertical = 0;

            // calculate the map center shift
            if (mZoomLevelDiff > 0) {
                // zooming in: go toward the pivot point
                for (int i = 1; i <= mZoomLevelDiff; ++i) {
                    byte zoomLevel;
                    synchronized (mapModel) {
                        zoomLevel = mapModel.getZoomLevel();
                    }
                    byte maxZoom;
                    synchronized (mapModel) {
                        maxZoom = mapModel.getZoomLevelMax();
                    }
                    if (zoomLevel + i > maxZoom) {
                        // max zoom level exceeded
                        break;
                    }
                    // Each further level halves the shift. With diff 2 and a focus 200 px left of
                    // centre, this is 100 + 50 = 150.
                    double shiftAmount = Math.pow(2, i);
                    moveHorizontal += (mapCenterPoint.x - focusX) / shiftAmount;
                    moveVertical += (mapCenterPoint.y - focusY) / shiftAmount;
                }

            } else {
                // zooming out: go away from the pivot point
                for (int i2 = -1; i2 >= mZoomLevelDiff; --i2) {
                    byte zoomLevel;
                    synchronized (mapModel) {
                        zoomLevel = mapModel.getZoomLevel();
                    }
                    byte minZoom;
                    synchronized (mapModel) {
                        minZoom = mapModel.getZoomLevelMin();
                    }
                    if (zoomLevel + i2 < minZoom) {
                        // min zoom level exceeded
                        break;
                    }
                    // Zooming out doubles instead: diff -2 with the same focus gives -200 - 400 =
                    // -600.
                    double shiftAmount = Math.pow(2, i2 + 1);
                    moveHorizontal -= (mapCenterPoint.x - focusX) / shiftAmount;
                    moveVertical -= (mapCenterPoint.y - focusY) / shiftAmount;
                }
            }

            // update the model's pivot point used for zoom operations
            LatLong mPivot = pivot;
            synchronized (mapModel) {
                mapModel.setPivot(mPivot);
            }
            mapModel.moveCenterAndZoom(moveHorizontal, moveVertical, mZoomLevelDiff);
        } else {
            // This is also taken when the diff is 0, which re-sets the current zoom level.
            // This also updates the lower layers and the model.
            mapModel.setZoomLevel((byte) (mapModel.getZoomLevel() + mZoomLevelDiff), true);
        }

        doubleTapPending = false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Only one-finger drags outside a pinch move the map.
        if (!scaleInProgress && e1.getPointerCount() == 1 && e2.getPointerCount() == 1) {
            Layers layers = mapView.getLayerManager().getLayers();
            int i;
            synchronized (layers) {
                i = layers.size() - 1;
            }

            // visit the layers; none of them consumes the scroll
            for (; i >= 0; --i) {
                Layers currentLayers = mapView.getLayerManager().getLayers();
                Layer layer;

                // get the layer from the list in reverse order
                synchronized (currentLayers) {
                    layer = currentLayers.get(i);
                }

                e1.getX();
                e1.getY();
                e2.getX();
                e2.getY();
            }

            // move the map center
            mapView.onMoveEvent();
            // dx/dy are the distance scrolled, so negating them makes the map follow the finger,
            // with no zoom and no animation.
            mapView.getModel().mapViewPosition.moveCenter(-dx, -dy, false);
            return true;
        }

        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent tapEvent) {
        Point tapXy = new Point(tapEvent.getX(), tapEvent.getY());
        LatLong geoPoint = mapView.getMapViewProjection().fromPixels(tapEvent.getX(), tapEvent.getY());
        if (geoPoint != null) {
            Layers layers = mapView.getLayerManager().getLayers();
            int i;
            synchronized (layers) {
                i = layers.size() - 1;
            }
            for (; i >= 0; --i) {
                Layers currentLayers = mapView.getLayerManager().getLayers();
                Layer layer;
                synchronized (currentLayers) {
                    layer = currentLayers.get(i);
                }

                if (layer.onTap(geoPoint, mapView.getMapViewProjection().toPixels(layer.getPosition()), tapXy)) {
                    return true;
                }

            }
        }
        return false;
    }

    @Override
    public final void run() {
        boolean finished = scroller.isFinished();
        if (!finished) {
            // computeScrollOffset returns false once the fling is over; the last position is still
            // applied below.
            finished = !scroller.computeScrollOffset();
        }

        // move the map by the scrolled distance
        mapView.getModel().mapViewPosition
                .moveCenterAndZoom(lastFlingX - scroller.getCurrX(),
                        lastFlingY - scroller.getCurrY(), (byte) 0);

        // remember the current scroll coordinates
        lastFlingX = scroller.getCurrX();
        lastFlingY = scroller.getCurrY();

        // post for another iteration unless the scrolling has finished
        if (!finished) {
            // This re-posts itself until the scroller finishes.
            handler.post(this);
        }
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!scaleInProgress && e1.getPointerCount() == 1 && e2.getPointerCount() == 1) {
            // initiate the scrolling process
            scroller.fling(0, 0, (int) -velocityX, (int) -velocityY, Integer.MIN_VALUE,
                    Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);

            // remember the current scroll coordinates
            lastFlingX = lastFlingY = 0;

            // schedule the scrolling loop
            handler.removeCallbacksAndMessages(null);
            handler.post(this);
            return true;
        }

        return false;
    }
}
