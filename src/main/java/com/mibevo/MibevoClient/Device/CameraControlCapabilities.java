package com.mibevo.MibevoClient.Device;

/*! \class CameraControlCapabilities 
    
    \brief This class specifies camera control capabilities.
	
	This class specifies pan, tilt and zoom capabilities.
*/	


public class CameraControlCapabilities {
	// Nested enumerations
	public enum CameraControlDirection {
		/**
		 * Constants are in pairs of opposites: pan left and right, tilt up and down, zoom in and
		 * out.
		 */
		MIBEVO_CAMERACONTROLDIRECTION_PanLeft, 		//! Pan to the left				
		MIBEVO_CAMERACONTROLDIRECTION_PanRight, 		//! Pan to the right			
		MIBEVO_CAMERACONTROLDIRECTION_TiltUp,		//! Tilt up			
		MIBEVO_CAMERACONTROLDIRECTION_TiltDown, 		//! Tilt down				
		MIBEVO_CAMERACONTROLDIRECTION_ZoomIn,	    //! Zoom in				
		MIBEVO_CAMERACONTROLDIRECTION_ZoomOut,	    //! Zoom out
	} 
	public boolean hasPhotoCapture;
	public boolean hasViscaSupport;
	public boolean panTiltHasContinuousMove;
	public boolean panTiltHasNudge;
	public boolean panTiltHasRubberBand;
	public boolean zoomHasNudge;
	public boolean zoomHasRubberBand;
	/**
	 * Name used as it stands. Code that reads this flag must spell it the same way.
	 */
	public boolean zooomHasContinuousMove;
	
	/**
	 * Compares all eight capability flags. Every flag defaults to false, so two fresh instances
	 * are equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
    	if(obj instanceof CameraControlCapabilities)
        {
    		CameraControlCapabilities rhs = (CameraControlCapabilities)obj;
    		return (hasPhotoCapture == rhs.hasPhotoCapture) &&
    		(hasViscaSupport == rhs.hasViscaSupport) &&
    		(panTiltHasContinuousMove == rhs.panTiltHasContinuousMove) &&
    		(panTiltHasNudge == rhs.panTiltHasNudge) &&
    		(panTiltHasRubberBand == rhs.panTiltHasRubberBand) &&
    		(zoomHasNudge == rhs.zoomHasNudge) &&
    		(zoomHasRubberBand == rhs.zoomHasRubberBand) &&
    		(zooomHasContinuousMove == rhs.zooomHasContinuousMove);
    		
        }
	    else
	    {
	        return false;
	    }
	}
}
