// Reads the database settings, tells what the database is, then shuts it down.
def config = getDatabaseConfig()
println "type: ${getDatabaseType(config)}"
println "vendor: ${getDatabaseVendor(config)}"
println "local: ${isLocal(config)}"
println "appliance: ${onAppliance()}"
shutdown()
