// Stand-in for a location-settings answer: which location providers are usable.
package settings

class Response(val result: SettingsResult)

class SettingsResult(val config: LocationStates?)

class LocationStates(val primaryUsable: Boolean, val secondaryUsable: Boolean)
