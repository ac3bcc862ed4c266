/*
 * Switches the device torch on and off, using the camera2 CameraManager on Lollipop and later and
 * the legacy Camera below that. init() must run first: it gets the manager or opens the legacy
 * camera. Given a LifecycleOwner, it also turns the torch off on pause and stop and releases the
 * legacy camera on destroy. On camera2 the torch is driven through the id of the first camera that
 * reports a flash. setTorchMode exists only from Marshmallow, so below Marshmallow the camera2
 * branch makes no call.
 */
package pt.lanretra.droidcomps.manager.flash

import android.content.Context
import android.hardware.Camera
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

open class FlashManager(val context: Context) {
    /**
     * Legacy-API state, set only below Lollipop.
     */
    private var mCamera: Camera? = null
    /**
     * Set only on Lollipop and later; the !! uses below assume init() has run.
     */
    private var mManager: CameraManager? = null
    private var mParams: Camera.Parameters? = null

    fun init(lifecycleOwner: LifecycleOwner? = null) {
        lifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                stop()
            }

            override fun onPause(owner: LifecycleOwner) {
                stop()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Releasing frees the legacy camera for other users, and the null makes later ?.
                // calls skip it.
                mCamera?.release()
                mCamera = null
            }
        })

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        else {
            mCamera = Camera.open()
            mParams = mCamera!!.parameters
        }
    }

    fun setFlashLight(on: Boolean) = if(on) turnOnFlashLight() else turnOffFlashLight()

    fun turnOnFlashLight(){
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) mManager!!.setTorchMode(getFlashCameraId(), true)
            } catch (e: CameraAccessException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        } else {
            // The parameters must be written back to the camera for the new flash mode to apply.
            mParams?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            mCamera?.parameters = mParams
            mCamera?.startPreview()
        }
    }

    fun turnOffFlashLight(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // If no camera has a flash, the id passed is "-1", which setTorchMode rejects with
                // an IllegalArgumentException.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) mManager!!.setTorchMode(getFlashCameraId(), false)
            } catch (e: CameraAccessException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        } else {
            mParams?.flashMode = Camera.Parameters.FLASH_MODE_OFF
            mCamera?.parameters = mParams
            // Stopping the preview undoes the startPreview made in turnOnFlashLight.
            mCamera?.stopPreview()
        }
    }

    // Returns the id of the first camera with a flash, or "-1" if none is found
    private fun getFlashCameraId(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Cameras are checked in cameraIdList order, and the first one with a flash is
                // returned.
                mManager!!.cameraIdList.let {
                    for (id in it) {
                        val cameraCharacteristics: CameraCharacteristics = mManager!!.getCameraCharacteristics(id)
                        // The !! assumes every camera reports FLASH_INFO_AVAILABLE.
                        val flashAvailable: Boolean = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)!!
                        if(flashAvailable)
                            return id
                    }
                }
            } catch(e: CameraAccessException) {
                // An access error falls through to the "-1" result.
                e.printStackTrace()
            }
        }
        return "-1"
    }

    /**
     * Called by the lifecycle observer on pause and on stop.
     */
    fun stop() = turnOffFlashLight()
}
