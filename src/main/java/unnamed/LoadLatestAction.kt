/*
 * Single shared action instance named loadLatest.
 */
package unnamed

object LoadLatestAction : NamedAction("loadLatest")
