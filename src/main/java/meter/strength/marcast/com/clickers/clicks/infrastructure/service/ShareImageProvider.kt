package meter.strength.marcast.com.clickers.clicks.infrastructure.service

import android.support.v4.content.FileProvider

/*
* FileProvider used to share the screenshot through a content:// URI,
* since file:// URIs cannot be exposed beyond the app.
*/
class ShareImageProvider : FileProvider()
