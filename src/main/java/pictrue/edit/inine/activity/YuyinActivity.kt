/*
 * Records microphone audio to a WAV file and turns it into text, either through the Tencent Cloud
 * flash recognition SDK or through the asynchronous recognition API. A tap on the record button,
 * once permission is granted, starts or stops IdealRecorder. The recorder's status callbacks drive
 * the recording flag and the once-a-second duration label, and they call loadRecord after the file
 * is saved. loadRecord finds or creates a ToTextRecordModel for the path and picks a route: the
 * flash path answers in recognizeResult, while the upload path creates a task whose status is
 * polled later. Every route stores its outcome in recordModel through LitePal, where 2 means text
 * is ready, 3 means failure and 0 or 1 means a task is pending.
 */
package pictrue.edit.inine.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.media.AudioFormat
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quexin.pickmedialib.MediaModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizer
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizerListener
import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams
import io.reactivex.rxjava3.observers.DefaultObserver
import rxhttp.wrapper.param.RxHttp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.litepal.LitePal
import pictrue.edit.editor.util.PermissionHelper
import pictrue.edit.inine.App
import pictrue.edit.inine.R
import pictrue.edit.inine.ViewIds
import pictrue.edit.inine.base.BaseActivity
import pictrue.edit.inine.entity.ToTextModel
import pictrue.edit.inine.entity.ToTextQueryBackModel
import pictrue.edit.inine.entity.ToTextRecordModel
import pictrue.edit.inine.entity.ToTextRequestBackModel
import pictrue.edit.inine.util.FileNameUtils
import pictrue.edit.inine.util.MediaSaveHelper
import pictrue.edit.inine.util.RecordFileHelper
import pictrue.edit.inine.util.SharedPrefsHelper
import pictrue.edit.inine.util.SignUtils
import pictrue.edit.inine.util.upload.UploadCallback
import pictrue.edit.inine.util.upload.UploadManager
import tech.oom.idealrecorder.IdealRecorder
import tech.oom.idealrecorder.StatusListener

/**
 * Implements QCloudFlashRecognizerListener so that the recognizer built in startFlashRecognize
 * reports back to recognizeResult on this activity.
 */
class YuyinActivity : BaseActivity(), QCloudFlashRecognizerListener {
    /**
     * Microphone settings built once in init and handed to the recorder again on every start.
     */
    private lateinit var recordConfig: IdealRecorder.RecordConfig
    /**
     * onFileSaveSuccess fills this model's path and name, and startRecognition reads its size and
     * duration to choose a recognition route.
     */
    private lateinit var mediaModel: MediaModel
    /**
     * Both this and filePath are set afresh by each start in toggleRecording, and the save
     * callbacks use them to register, delete or recognise the file.
     */
    private var fileName: String? = null
    private var filePath: String? = null
    /**
     * Only the recorder's start and stop callbacks set this, so it follows what the recorder
     * reported rather than the last tap; toggleRecording, the timer and onDestroy all read it.
     */
    private var recording = false
    /**
     * Uptime in ms of the first timer tick of the current recording; 0 means not yet set.
     */
    private var startTime: Long = 0
    private var recordState = 0

    /**
     * Bound to the main looper, so the timer runs on the UI thread and can update the duration
     * label directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Re-posts itself for as long as recording stays true, so onStartRecording needs to post it
     * only once per recording.
     */
    private val timerTask = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            val current = SystemClock.uptimeMillis()
            // Aligns the next tick to the next whole second of uptime: at current 12345 the next
            // tick is 13000, and at exactly 13000 it is 14000.
            val next = current + (1000 - current % 1000)
            if (recording) {
                handler.postAtTime(this, next)
                // The first tick of a recording sets the zero point, so the label starts at
                // 00:00:00.
                if (startTime == 0L) {
                    startTime = current
                }

                // Splits elapsed whole seconds into hours, minutes and seconds: 3725 s is shown as
                // 01:02:05.
                val timeDiff = (current - startTime) / 1000
                val hour = timeDiff / 60 / 60
                val minute = timeDiff / 60 % 60
                val second = timeDiff % 60
                val mTot = findViewById<TextView>(ViewIds.tvSoundRecordDuration)
                mTot.text = String.format("%02d:%02d:%02d", hour, minute, second)
            } else {
                // After recording stops, one more tick lands here and clears the zero point, so
                // the next recording counts from zero again.
                startTime = 0
            }
        }
    }

    /**
     * A getter, so each read builds a new listener; toggleRecording attaches a fresh one on every
     * start.
     */
    private val createRecordCallback: StatusListener
        get() = object : StatusListener() {
            override fun onRecordData(data: ShortArray, size: Int) {}

            // A failed save removes the file from the media store and from disk, so no partial
            // recording is left behind.
            override fun onFileSaveFailed(errorMessage: String) {
                recordState = 1
                MediaSaveHelper.deleteMedia(mActivity, filePath)
                RecordFileHelper.deleteFile(filePath)
                Toast.makeText(mActivity, "录音保存失败！", Toast.LENGTH_SHORT).show()

                val tips = findViewById<TextView>(ViewIds.length)
                tips.visibility = View.GONE
            }

            // On success, the file is registered with the media store and copied into mediaModel
            // before loadRecord, which may start recognition on it. A recording that onDestroy
            // stopped is kept but not recognised, as its screen is gone.
            override fun onFileSaveSuccess(absolutePath: String) {
                recordState = 2
                MediaSaveHelper.insertMedia(mActivity, filePath)
                mediaModel.path = filePath.toString()
                mediaModel.name = fileName.toString()
                if (!isDestroyed) filePath?.let { loadRecord(it) }
                Log.d("TAG", "onFileSaveSuccess: $filePath")
            }

            // The flag is set before the timer is posted, because the timer stops rescheduling
            // itself as soon as it sees false.
            override fun onStartRecording() {
                recording = true
                handler.post(timerTask)
                val recordBtn = findViewById<QMUIAlphaImageButton>(ViewIds.recordButton)
                recordBtn.setImageResource(R.mipmap.pause_icon)
                val tips = findViewById<TextView>(ViewIds.length)
                tips.visibility = View.GONE
            }

            override fun onStopRecording() {
                // Clearing the flag makes the timer's next tick take its else branch, which ends
                // the loop and resets startTime.
                recording = false
                val recordBtn = findViewById<QMUIAlphaImageButton>(ViewIds.recordButton)
                recordBtn.setImageResource(R.mipmap.start_icon)
                val tips = findViewById<TextView>(ViewIds.length)
                tips.visibility = View.GONE
            }
        }

    /**
     * Copies the recognised text from the result view as plain text; when the view is empty it
     * only shows a toast.
     */
    private fun copyText() {
        val mResult: TextView = findViewById(ViewIds.edToText)
        val text = mResult.text
        val message = if (text.isEmpty()) {
            "没有可以复制的内容！"
        } else {
            val clipboard = mActivity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", text)
            clipboard.setPrimaryClip(clip)
            "复制成功！"
        }
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show()
    }

    private lateinit var recordModel: ToTextRecordModel
    private lateinit var idealRecorder: IdealRecorder
    /**
     * Sends the local file to the flash recognizer. The SDK delivers the answer asynchronously to
     * recognizeResult, which also hides the loading view shown by startRecognition.
     */
    private fun startFlashRecognize() {
        val flashRecognizer = QCloudFlashRecognizer(appId, secretId, secretKey)
        flashRecognizer.setCallback(this)

        val params = QCloudFlashRecognitionParams.defaultRequestParams()
        params.setPath(mediaModel.path)
        // The voice format is whatever follows the first dot of the name, so "a.wav" gives "wav";
        // a name without a dot would be passed whole.
        params.setVoiceFormat(mediaModel.name.substring(mediaModel.name.indexOf(".") + 1))
        flashRecognizer.recognize(params)
    }

    /**
     * Picks the route from mediaModel, treating duration as milliseconds.
     */
    private fun startRecognition() {
        showLoading("")
        // The flash path needs a size under 104857600 bytes and under 2 hours. Anything up to 512
        // MiB and 5 hours is uploaded for a task, so a 150 MB one-hour file goes to uploadFile.
        // Larger files only get a dialog.
        if (mediaModel.size < 102400 * 1024 && mediaModel.duration / 1000 / 60 / 60.0f < 2) {
            startFlashRecognize()
        } else if (mediaModel.size <= 512 * 1024 * 1024 && mediaModel.duration / 1000 / 60 / 60.0f <= 5) {
            uploadFile()
        } else {
            val builder = QMUIDialog.MessageDialogBuilder(mContext)
            builder.setMessage("请选择时长不能长于5小时且文件大小不超过512MB的音频文件")
            builder.addAction("确定") { dialog, _ -> dialog.dismiss() }.show()
            hideLoading()
        }
    }

    // Builds the TC3-HMAC-SHA256 Authorization header for the given request kind
    private fun signRequest(action: String) {
        var payload: String
        val algorithm = "TC3-HMAC-SHA256"
        val endpoint = "asr.tencentcloudapi.com"
        val service = "asr"
        val str1 = StringBuilder()
        // The payload hashed here has to match the JSON body that createRecTask or queryTaskStatus
        // then send field for field. If a field changes there, it must change here too, or the
        // signature will not verify.
        if ("Distinguish" == action) {
            payload = str1.append("{\"EngineModelType\":\"16k_zh\",\"ChannelNum\":1,\"ResTextFormat\":0,")
                .append("\"SourceType\":0,\"Url\":\"")
                .append(recordModel.url)
                .append("\"}")
                .toString()
        } else {
            payload = str1.append("{\"TaskId\":")
                .append(recordModel.taskId)
                .append('}')
                .toString()
        }
        val canonicalHeaders = "content-type:application/json; charset=utf-8\nhost:$endpoint\n"
        val signedHeaders = "content-type;host"
        // The canonical request is the method, path "/", an empty query, the headers, the signed
        // header names and the payload hash, joined by newlines.
        val hashedRequestPayload: String = SignUtils.sha256Hex(payload)
        val canonicalRequest = "POST\n/\n\n$canonicalHeaders\n$signedHeaders\n$hashedRequestPayload"
        Log.d("111111", "1. 拼接规范请求串\n" + canonicalRequest)
        // Stored in the field because the calling request sends this same value as X-TC-Timestamp,
        // and it must match the time that was signed.
        timestamp = (System.currentTimeMillis() / 1000).toString()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // The credential scope date is taken in UTC, so it falls on the same day as the Unix
        // timestamp above.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val date = sdf.format(Date())
        val credentialScope = "$date/$service/tc3_request"
        val hashedCanonicalRequest: String = SignUtils.sha256Hex(canonicalRequest)
        // trimIndent strips the shared indentation, leaving the four values on lines joined by
        // "\n".
        val stringToSign = """
            $algorithm
            $timestamp
            $credentialScope
            $hashedCanonicalRequest
            """.trimIndent()
        Log.d("111111", "2. 拼接规范请求串\n$stringToSign")
        // The signing key is derived in a chain: the secret with a "TC3" prefix signs the date,
        // that result signs the service name, and that result signs "tc3_request".
        var secretDate = SignUtils.hmacSha256(("TC3$secretKey").toByteArray(), date)
        var secretService = SignUtils.hmacSha256(secretDate, service)
        val secretSigning = SignUtils.hmacSha256(secretService, "tc3_request")
        val signature = SignUtils.toHex(SignUtils.hmacSha256(secretSigning, stringToSign))

        // The only output of this method: the next request sends it as the Authorization header,
        // so signRequest must run right before that request.
        authorization = "$algorithm Credential=$secretId/$credentialScope, SignedHeaders=$signedHeaders, Signature=$signature"
    }

    /**
     * When the recorder is already running, a tap just stops it; the save callbacks then decide
     * what happens next.
     */
    private fun toggleRecording() {
        if (recording) {
            idealRecorder.stop()
            return
        }

        // Every start writes to a new file under the app's record directory, named with a
        // "record_" prefix and a ".wav" suffix.
        fileName = FileNameUtils.createFileName() + ".wav"
        filePath = "${App.getContext().getRecordDir()}/record_$fileName"
        idealRecorder.setRecordFilePath(filePath.toString())
        idealRecorder.setRecordConfig(recordConfig)
        // Int.MAX_VALUE as the time limit means only a tap or onDestroy ends a recording.
        idealRecorder.setMaxRecordTime(Int.MAX_VALUE)
        idealRecorder.setVolumeInterval(200)
        idealRecorder.setStatusListener(createRecordCallback)
        idealRecorder.start()
    }

    /**
     * Polls a previously created task. The caller must have run signRequest("Query") just before
     * this, so that the timestamp and authorization headers are current.
     */
    private fun queryTaskStatus() {
        val body = RxHttp.postJson(getString(R.string.asr_url))
            .addHeader("X-TC-Action", "DescribeTaskStatus")
            .addHeader("X-TC-Version", version)
            .addHeader("X-TC-Timestamp", timestamp)
            .addHeader("Authorization", authorization)
            .add("TaskId", recordModel.taskId)
            .asClass(ToTextQueryBackModel::class.java)
            .to(RxLife.toMain(this))

        body.subscribe(
            object : DefaultObserver<ToTextQueryBackModel>() {
                override fun onNext(t: ToTextQueryBackModel) {
                    // An error in the API response marks the record failed and shows its code and
                    // message.
                    if (t.response.error != null) {
                        recordModel.status = 3
                        val builder = QMUIDialog.MessageDialogBuilder(mContext)
                        builder.setMessage("${t.response.error.code}：\n${t.response.error.message}")
                        builder.addAction("确定") { dialog, _ -> dialog.dismiss() }.show()
                    } else {
                        recordModel.status = t.response.data.status
                        // Status 0 or 1 means the task is still running, 2 means the text is in
                        // the result, and 3 carries the service's error message.
                        when (recordModel.status) {
                            0, 1 -> {
                                val builder = QMUIDialog.MessageDialogBuilder(mContext)
                                builder.setMessage("文件过大或时长过长，正在后台识别，将在3小时内完成识别，请稍后查询！")
                                builder.addAction("确定") { dialog, _ -> dialog.dismiss() }.show()
                            }
                            2 -> {
                                recordModel.text = t.response.data.result
                                val message = findViewById<TextView>(ViewIds.edToText)
                                message.text = recordModel.text
                            }
                            3 -> {
                                val builder = QMUIDialog.MessageDialogBuilder(mContext)
                                builder.setMessage(t.response.data.errorMsg)
                                builder.addAction("确定") { dialog, _ -> dialog.dismiss() }.show()
                            }
                        }
                    }
                    // The record is saved after every response, error or not, so a later
                    // loadRecord sees the latest status.
                    recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                }

                override fun onError(th: Throwable) {
                    th.printStackTrace()
                    val topbar = findViewById<QMUITopBarLayout>(ViewIds.topBar)
                    showTip(topbar, "查询识别失败")

                    recordModel.status = 3
                    recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                }

                // Ends the loading view when the observable completes.
                override fun onComplete() {
                    hideLoading()
                }
            }
        )
    }

    /**
     * Counts calls in the "sp" preferences under the key "times", starting from a default of 1.
     * The first four calls raise it from 1 to 5 and carry on. The fifth call reads 5, calls clear
     * and returns without loading.
     */
    private fun loadRecord(path: String) {
        val sp = SharedPrefsHelper(App.getContext(), "sp")
        if (sp.getInt("times", 1) >= 5) {
            sp.clear()
            return
        }
        sp.putInt("times", sp.getInt("times", 1) + 1)

        // Records are keyed by file path, so recognising the same path again reuses the stored
        // result or task.
        val item = LitePal.where("path=?", path).findFirst(ToTextRecordModel::class.java)
        if (item == null) {
            recordModel = ToTextRecordModel()
            recordModel.path = mediaModel.path
            startRecognition()
        } else {
            recordModel = item
            if (recordModel.status == 2) {
                val message = findViewById<TextView>(ViewIds.edToText)
                message.text = recordModel.text
            } else {
                // Only a pending task that already has an id is polled; failed records and records
                // without a task are left as they are.
                if (recordModel.taskId != 0L && (recordModel.status == 0 || recordModel.status == 1)) {
                    signRequest("Query")
                    queryTaskStatus()
                }
            }
        }
    }

    /**
     * Uploads the file so the asynchronous API can fetch it by URL; on failure it hides the
     * loading view and shows a dialog.
     */
    private fun uploadFile() {
        val uploadManager = UploadManager.getInstance()
        uploadManager.upload(
            mediaModel.path,
            object : UploadCallback {
                override fun onSuccess(url: String) {
                    // The URL is set before signing because the "Distinguish" payload embeds
                    // recordModel.url.
                    recordModel.url = url
                    recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                    signRequest("Distinguish")
                    createRecTask()
                }

                override fun onFailure() {
                    hideLoading()
                    val builder = QMUIDialog.MessageDialogBuilder(mContext)
                    builder.setMessage("文件上传失败了！")
                    builder.addAction("确定") { dialog, _ -> dialog.dismiss() }.show()
                }
            }
        )
    }

    /**
     * Submits the uploaded URL as an asynchronous task, using headers from the
     * signRequest("Distinguish") call just before it.
     */
    private fun createRecTask() {
        val body = RxHttp.postJson(getString(R.string.asr_url))
            .addHeader("X-TC-Action", "CreateRecTask")
            .addHeader("X-TC-Version", version)
            .addHeader("X-TC-Timestamp", timestamp)
            .addHeader("Authorization", authorization)
            .add("EngineModelType", "16k_zh")
            .add("ChannelNum", 1)
            .add("ResTextFormat", 0)
            .add("SourceType", 0)
            .add("Url", recordModel.url)
            .asClass(ToTextRequestBackModel::class.java)
            .to(RxLife.toMain(this))
        body.subscribe(
            object : DefaultObserver<ToTextRequestBackModel>() {
                override fun onNext(t: ToTextRequestBackModel) {
                    if (t.response.error != null) {
                        recordModel.status = 3
                        val builder = QMUIDialog.MessageDialogBuilder(mContext)
                        builder.setMessage("${t.response.error.code}：\n${t.response.error.message}")
                        builder.addAction("确定") { dialog, _ -> dialog.dismiss() }.show()
                    } else {
                        val builder = QMUIDialog.MessageDialogBuilder(mContext)
                        builder.setMessage("文件过大或时长过长，将在3小时内完成识别，请稍后查询！")
                        builder.addAction("确定") { dialog, _ -> dialog.dismiss() }.show()

                        // Saving the task id with status 1 lets a later loadRecord for this path
                        // poll the task through queryTaskStatus.
                        recordModel.status = 1
                        recordModel.taskId = t.response.data.taskId
                    }
                    recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                }

                override fun onError(th: Throwable) {
                    th.printStackTrace()
                    val topbar = findViewById<QMUITopBarLayout>(ViewIds.topBar)
                    showTip(topbar, "识别失败")

                    recordModel.status = 3
                    recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                }

                override fun onComplete() {
                    hideLoading()
                }
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sound_record
    }

    /**
     * Hides the loading view first, since each branch below ends the flash request.
     */
    override fun recognizeResult(recognizer: QCloudFlashRecognizer?, result: String?, exception: java.lang.Exception?) {
        hideLoading()
        if (result.isNullOrEmpty()) {
            val topbar = findViewById<QMUITopBarLayout>(ViewIds.topBar)
            showTip(topbar, "转文字失败")
            recordModel.status = 3
        } else {
            // Parses the SDK's JSON string into ToTextModel.
            val flashRecognitionResponseEntity = Gson().fromJson<ToTextModel>(result, object : TypeToken<ToTextModel>() {}.type)
            val resultList = flashRecognitionResponseEntity.flash_result
            // Success needs code 0 and at least one entry in flash_result, and only the first
            // entry's text is kept; otherwise the service's message is shown and the record is
            // marked failed.
            if (flashRecognitionResponseEntity.code == 0 && resultList != null && resultList.isNotEmpty()) {
                recordModel.text = flashRecognitionResponseEntity.flash_result[0].text
                recordModel.status = 2
                val message = findViewById<TextView>(ViewIds.edToText)
                message.text = recordModel.text
            } else {
                recordModel.status = 3
                val builder = QMUIDialog.MessageDialogBuilder(mContext)
                builder.setMessage(flashRecognitionResponseEntity.message)
                builder.addAction("确定") { dialog, _ -> dialog.dismiss() }.show()
            }
        }
        recordModel.saveOrUpdate("id=?", recordModel.id.toString())
    }

    /**
     * Sets up the top bar with back and copy buttons and prepares the recorder and its
     * configuration.
     */
    override fun init() {
        val topbar = findViewById<QMUITopBarLayout>(ViewIds.topBar)
        topbar.setTitle("录音转文字")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightTextButton("复制", R.id.qmui_topbar_item_left_back).setOnClickListener { copyText() }

        mediaModel = MediaModel()
        idealRecorder = IdealRecorder.getInstance()
        // Mono 16-bit PCM from the microphone at 22050 Hz.
        recordConfig = IdealRecorder.RecordConfig(
            MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
        )
        val recordBtn = findViewById<QMUIAlphaImageButton>(ViewIds.recordButton)
        recordBtn.setOnClickListener {
            // Recording and file writing both need permission, so every tap asks first and toggles
            // only once permission is granted.
            PermissionHelper.requestPermissions(
                mActivity,
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        toggleRecording()
                    }
                },
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        val leftFrameLayout = findViewById<FrameLayout>(ViewIds.leftFrame)
        val rightFrameLayout = findViewById<FrameLayout>(ViewIds.rightFrame)
        setupFrames(leftFrameLayout, rightFrameLayout)
    }

    // Leaving while recording stops the recorder, which saves the file, and ends the timer loop.
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(timerTask)
        if (recording) idealRecorder.stop()
    }

    /**
     * Credentials used by the flash recognizer and by signRequest; secretId appears in the
     * Authorization header, while secretKey only seeds the key derivation.
     */
    private val appId = "YOUR_APP_ID"
    private val secretId = "YOUR_SECRET_ID"
    private val secretKey = "YOUR_SECRET_KEY"
    private val endpoint = "asr.tencentcloudapi.com"
    /**
     * Sent as X-TC-Version on both API calls.
     */
    private val version = "2019-06-14"

    /**
     * Both are written by signRequest and read by the next API call's headers, so they are empty
     * until the first signing.
     */
    private var timestamp: String = ""
    private var authorization: String = ""
}
