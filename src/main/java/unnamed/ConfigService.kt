package unnamed

/** A provider of headers sent with every request, registered in NetworkConfig.configServices. */
fun interface ConfigService {
    fun headers(): Map<String, String>
}

class ConfigServiceRegistry(private val config: NetworkConfig) {
    fun serviceMap(): Map<String, ConfigService> = config.configServices
}
