/*
 * Stand-in for the remote-settings SDK "Ultron" (com.weaver.app.ultron), which no registry serves. It keeps
 * what the app uses: the setting interface every *Setting bean extends (given the remote values through
 * update), and, in UltronSdk.kt beside this file, the key annotation, the loader and its listener and
 * logger. There is no settings server: the loader hands out the values held in it (SettingsLoader.serverSettings,
 * read from ultron_settings.json beside this file); keys missing there keep the beans' defaults.
 */
package com.weaver.app.ultron.core.setting

import org.json.JSONObject

interface IUltronSetting {
    /** Takes the remote values; keys missing from [remoteSettings] keep their current values. */
    fun update(remoteSettings: JSONObject)
}
