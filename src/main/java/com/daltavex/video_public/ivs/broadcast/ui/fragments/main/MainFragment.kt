package com.daltavex.video_public.ivs.broadcast.ui.fragments.main

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import app.databinding.FragmentMainBinding
import com.amazonaws.ivs.broadcast.BroadcastConfiguration
import com.amazonaws.ivs.broadcast.BroadcastException
import com.amazonaws.ivs.broadcast.BroadcastSession
import com.amazonaws.ivs.broadcast.Device
import com.daltavex.video_public.R
import com.daltavex.video_public.application.MainApplication
import com.daltavex.video_public.helpers.AnalyticsLogger
import com.daltavex.video_public.ivs.broadcast.models.ui.PopupType
import com.daltavex.video_public.ivs.broadcast.ui.fragments.BaseFragment
import v4.BroadcastSessionState
import v4.MainViewModel
import v4.StreamInfo

/**
 * The broadcast screen: streams to the ingest server and stream key that IvsBroadcastTask stored,
 * shows the session's state, whether it is live and the device's readings, mutes, turns the camera off and on and flips it, and
 * ends the broadcast on its end button or back.
 */
class MainFragment : BaseFragment() {

    private lateinit var binding: FragmentMainBinding
    private lateinit var session: BroadcastSession
    private lateinit var camera: Device.Descriptor
    private lateinit var microphone: Device.Descriptor
    private var live = false
    private var muted = false
    private var cameraOn = true
    private var cpuTime = Process.getElapsedCpuTime()
    private var readAt = SystemClock.elapsedRealtime()
    private val handler = Handler(Looper.getMainLooper())

    /** The device's readings, 1 s after the screen is up and every 5 s while it is: the battery's temperature, the app's share of the CPU since the last one, the memory it holds. */
    private val readings = object : Runnable {
        override fun run() {
            val battery = requireContext().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            val cpu = Process.getElapsedCpuTime()
            val now = SystemClock.elapsedRealtime()
            val runtime = Runtime.getRuntime()
            binding.setStreamViewModel(StreamInfo(
                battery?.let { "%.1f °C".format(it.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f) },
                "%.1f%%".format(100f * (cpu - cpuTime) / maxOf(1L, (now - readAt) * runtime.availableProcessors())),
                "%d MB".format((runtime.totalMemory() - runtime.freeMemory()) shr 20)))
            cpuTime = cpu
            readAt = now
            handler.postDelayed(this, 5000)
        }
    }

    private val listener = object : BroadcastSession.Listener() {
        override fun onStateChanged(state: BroadcastSession.State) = showState(state)

        override fun onError(exception: BroadcastException) {
            AnalyticsLogger.logLiveStreamingError(exception)
            binding.setMainViewModel(MainViewModel(getString(R.string.offline), exception.message, PopupType.ERROR))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val devices = BroadcastSession.listAvailableDevices(requireContext())
        camera = devices.first { it.type == Device.Descriptor.DeviceType.CAMERA }
        microphone = devices.first { it.type == Device.Descriptor.DeviceType.MICROPHONE }
        val configuration = BroadcastConfiguration()
        session = BroadcastSession(requireContext(), listener, configuration, arrayOf(camera, microphone))
        binding.setVideoConfig(configuration.video)
        binding.setMuted(muted)
        binding.setCameraOnState(cameraOn)
        binding.setLiveState(live)

        binding.broadcastLayout.likeImage.setOnClickListener { toggleMute() }
        binding.broadcastLayout.avatarImage.setOnClickListener { toggleCamera() }
        binding.broadcastLayout.thumbnailImage.setOnClickListener { flipCamera() }
        binding.broadcastLayout.playImage.setOnClickListener { if (live) endBroadcast() else startBroadcast() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { endBroadcast() }
        startBroadcast()
        handler.postDelayed(readings, 1000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(readings)
    }

    override fun onDestroy() {
        super.onDestroy()
        session.release()
    }

    private fun startBroadcast() {
        val settings = MainApplication.getSettings()
        session.start(settings.ivsStreamServer, settings.ivsStreamKey)
    }

    private fun endBroadcast() {
        val settings = MainApplication.getSettings()
        AnalyticsLogger.logLiveStreamEndClicked(settings.ivsStreamCardId, settings.ivsStreamKey, settings.ivsStreamServer)
        session.stop()
        requireActivity().finish()
    }

    private fun toggleMute() {
        muted = !muted
        if (muted) session.detachDevice(microphone) else session.attachDevice(microphone)
        binding.setMuted(muted)
    }

    private fun toggleCamera() {
        cameraOn = !cameraOn
        if (cameraOn) session.attachDevice(camera) else session.detachDevice(camera)
        binding.setCameraOnState(cameraOn)
    }

    /** Turns the broadcast to the device's other camera; with the camera off, the other one attaches when it goes on. */
    private fun flipCamera() {
        val other = BroadcastSession.listAvailableDevices(requireContext())
            .firstOrNull { it.type == Device.Descriptor.DeviceType.CAMERA && it.deviceId != camera.deviceId } ?: return
        if (cameraOn) {
            session.detachDevice(camera)
            session.attachDevice(other)
        }
        camera = other
    }

    private fun showState(state: BroadcastSession.State) {
        val wasLive = live
        live = state == BroadcastSession.State.CONNECTED
        val status = getString(when (state) {
            BroadcastSession.State.CONNECTING -> R.string.connecting
            BroadcastSession.State.CONNECTED -> R.string.live
            else -> R.string.offline
        })
        val pill = if (live) R.drawable.bg_go_live else R.color.gray
        binding.setSessionStateValue(BroadcastSessionState(state, status, pill, null, false, status, pill, live))
        binding.setLiveState(live)
        if (live && !wasLive) {
            val settings = MainApplication.getSettings()
            AnalyticsLogger.logLiveStreamStarted(settings.ivsStreamCardId, settings.ivsStreamKey, settings.ivsStreamServer)
        }
    }
}
