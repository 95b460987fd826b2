// Stand-in for the workmanager plug-in's worker: the completer that its work completes.
package dev.fluttercommunity.workmanager

import resolver.Completer

class BackgroundWorker {
    var completer: Completer? = null
}
