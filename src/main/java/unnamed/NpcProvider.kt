package unnamed

interface NpcProvider {
    val config: NpcInfo

    val scope: ScopeInfo
}
