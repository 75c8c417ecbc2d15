// The setup tasks that SetupTasksBindings offers to the application's scripts.
import groovy.sql.Sql
import java.sql.DriverManager
import java.sql.SQLException

def getResolvedProperties(file) {
  def properties = new Properties()
  new File("$file").withInputStream { properties.load(it) }
  properties.collectEntries { name, value ->
    [name, value.replaceAll(/\$\{([^}]*)\}/) { all, key -> System.getProperty(key, properties.getProperty(key, all)) }]
  }
}

def getDatabaseConfig() {
  getResolvedProperties('config/database.properties')
}

def getDatabaseType(config) {
  config.url.split(':')[1]
}

def getDatabaseVendor(config) {
  withSql(config) { it.connection.metaData.databaseProductName }
}

def isLocal(config) {
  def host = config.url =~ /^jdbc:[^:]+:\/\/([^\/:;]+)/
  !host || host[0][1] in ['localhost', '127.0.0.1']
}

def onAppliance() {
  new File('/firmware.xml').exists()
}

def shutdown() {
  try {
    DriverManager.getConnection('jdbc:derby:;shutdown=true').close()
  } catch (SQLException e) {
    if (e.SQLState != 'XJ015') throw e
  }
}

def parseSQL(text) {
  def lines = text.readLines().findAll { !it.trim().startsWith('--') }
  lines.join('\n').split(/;[ \t]*(\n|$)/)*.trim().findAll()
}

def executeSQL(config, text) {
  def statements = parseSQL(text)
  withSql(config) { sql -> statements.each { sql.execute(it) } }
  statements.size()
}

def getVersions(config, dir) {
  def folders = new File("$dir", getDatabaseType(config)).listFiles() ?: []
  folders.findAll { it.directory && it.name ==~ /\d+/ }*.name*.toLong().sort()
}

def create(config, dir, from, to) { runScripts(config, dir, from, to, 'create.sql') }

def sample(config, dir, from, to) { runScripts(config, dir, from, to, 'sample.sql') }

def migrate(config, dir, from, to) { runScripts(config, dir, from, to, 'migrate.sql') }

def drop(config, dir, from, to) { runScripts(config, dir, from, to, 'drop.sql', true) }

def runScripts(config, dir, from, to, name, newestFirst = false) {
  def versions = getVersions(config, dir).findAll { it > from && it <= to }
  (newestFirst ? versions.reverse() : versions).each { version ->
    def script = new File("$dir", "${getDatabaseType(config)}/$version/$name")
    if (script.exists()) executeSQL(config, script.text)
  }
}

def withSql(config, Closure work) {
  Sql.newInstance(config.url, config.user, config.password).withCloseable(work)
}
