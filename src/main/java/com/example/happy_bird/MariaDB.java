package com.example.happy_bird;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Connection to the game's MariaDB database (schema: happybirddb.sql beside the pictures).
 * Address, user and password can be overridden with the system properties happybird.db.url,
 * happybird.db.user and happybird.db.password.
 */
public class MariaDB {
    /**
     * con and st are both set or both stay null, because con is assigned only after
     * createStatement has succeeded.
     */
    public Connection con;
    public Statement st;

    public MariaDB() {
        // The defaults apply only when the matching system property is not set.
        String url = System.getProperty("happybird.db.url", "jdbc:mariadb://localhost:3306/happybird");
        String user = System.getProperty("happybird.db.user", "happybird");
        String password = System.getProperty("happybird.db.password", "happybird");
        //ohne Datenbank bleiben con und st null, jede Abfrage meldet dann "Falsche Abfrage"
        try {
            Connection connection = DriverManager.getConnection(url, user, password);
            st = connection.createStatement();
            con = connection;
        } catch (Exception e) {
            System.out.println("Keine Verbindung zur Datenbank: " + e.getMessage());
        }
    }
}
