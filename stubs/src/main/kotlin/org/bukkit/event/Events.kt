// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.event

interface Listener

@Target(AnnotationTarget.FUNCTION)
annotation class EventHandler
