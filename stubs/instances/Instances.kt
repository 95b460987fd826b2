// Stand-in for Pigeon's instance manager and an instance it manages.
package instances

class InstanceManager {
    private val instances = HashMap<Long, Any>()

    /** The check made before adding: the manager can still take an instance. */
    fun checkState() = synchronized(instances) {
        check(instances.size < Int.MAX_VALUE) { "InstanceManager is full" }
    }

    fun addInstance(identifier: Long, instance: Any) = synchronized(instances) {
        require(identifier !in instances) { "Identifier has already been added: $identifier" }
        instances[identifier] = instance
    }

    fun getInstance(identifier: Long): Any? = synchronized(instances) { instances[identifier] }
}

class ManagedInstance(val id: Long)
