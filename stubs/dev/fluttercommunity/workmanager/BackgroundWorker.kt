// Stand-in for the workmanager plug-in's worker: l is the completer its work completes.
package dev.fluttercommunity.workmanager

import resolver.Completer

class BackgroundWorker {
    var l: Completer? = null
}
