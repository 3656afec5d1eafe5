-- Schema and rows of the app's database, run once when the database is created.
CREATE TABLE Configuracion (clave TEXT PRIMARY KEY, valor TEXT);
CREATE TABLE FichasMapa (idFichaMapa INTEGER PRIMARY KEY, texto TEXT, idTipoJuego INTEGER, idJuego INTEGER, posicionX INTEGER, posicionY INTEGER, estado INTEGER, fichasAdyacentes TEXT NOT NULL DEFAULT '', fichaEspecial INTEGER NOT NULL DEFAULT 0);
INSERT INTO FichasMapa (idFichaMapa, texto, idTipoJuego, idJuego, posicionX, posicionY, estado, fichasAdyacentes) VALUES
 (1, '1', 1, 1, 60, 60, 0, '4'),
 (2, '2', 1, 2, 180, 110, 0, '5'),
 (3, '3', 1, 3, 300, 80, 0, '6'),
 (4, '4', 1, 4, 330, 200, 1, '7'),
 (5, '5', 1, 5, 200, 250, 1, '8'),
 (6, '6', 1, 6, 380, 330, 1, '9'),
 (7, '7', 1, 7, 330, 560, 1, '10'),
 (8, '8', 1, 8, 230, 680, 1, ''),
 (9, '9', 1, 9, 380, 760, 1, ''),
 (10, '10', 1, 10, 480, 830, 1, '');
CREATE TABLE EncuentraDiferencias (idJuego INTEGER PRIMARY KEY, imagenOriginal TEXT, imagenModificada TEXT, anchoImagen INTEGER, altoImagen INTEGER, fallosParaSuspender INTEGER);
INSERT INTO EncuentraDiferencias (idJuego, imagenOriginal, imagenModificada, anchoImagen, altoImagen, fallosParaSuspender) VALUES
 (1, 'diferencias_01_a', 'diferencias_01_b', 300, 200, 3),
 (2, 'diferencias_02_a', 'diferencias_02_b', 300, 200, 3),
 (3, 'diferencias_03_a', 'diferencias_03_b', 300, 200, 3),
 (4, 'diferencias_04_a', 'diferencias_04_b', 300, 200, 3),
 (5, 'diferencias_05_a', 'diferencias_05_b', 300, 200, 3),
 (6, 'diferencias_06_a', 'diferencias_06_b', 300, 200, 3),
 (7, 'diferencias_07_a', 'diferencias_07_b', 300, 200, 3),
 (8, 'diferencias_08_a', 'diferencias_08_b', 300, 200, 3),
 (9, 'diferencias_09_a', 'diferencias_09_b', 300, 200, 3),
 (10, 'diferencias_10_a', 'diferencias_10_b', 300, 200, 3);
CREATE TABLE Diferencias (idDiferencia INTEGER PRIMARY KEY, idJuego INTEGER, posicionX INTEGER, posicionY INTEGER, ancho INTEGER, alto INTEGER);
INSERT INTO Diferencias (idJuego, posicionX, posicionY, ancho, alto) VALUES
 (1, 130, 11, 40, 40),
 (1, 212, 36, 40, 40),
 (1, 27, 113, 40, 40),
 (2, 16, 11, 40, 40),
 (2, 212, 23, 40, 40),
 (2, 123, 112, 40, 40),
 (2, 217, 112, 40, 40),
 (3, 40, 17, 40, 40),
 (3, 230, 30, 40, 40),
 (3, 28, 140, 40, 40),
 (3, 111, 128, 40, 40),
 (3, 228, 122, 40, 40),
 (4, 27, 37, 40, 40),
 (4, 114, 19, 40, 40),
 (4, 223, 114, 40, 40),
 (5, 36, 31, 40, 40),
 (5, 215, 13, 40, 40),
 (5, 28, 128, 40, 40),
 (5, 130, 116, 40, 40),
 (6, 29, 16, 40, 40),
 (6, 225, 31, 40, 40),
 (6, 27, 123, 40, 40),
 (6, 134, 120, 40, 40),
 (6, 224, 128, 40, 40),
 (7, 217, 35, 40, 40),
 (7, 15, 132, 40, 40),
 (7, 134, 117, 40, 40),
 (8, 25, 38, 40, 40),
 (8, 220, 33, 40, 40),
 (8, 24, 119, 40, 40),
 (8, 129, 112, 40, 40),
 (9, 14, 39, 40, 40),
 (9, 125, 23, 40, 40),
 (9, 11, 140, 40, 40),
 (9, 131, 112, 40, 40),
 (9, 234, 127, 40, 40),
 (10, 232, 21, 40, 40),
 (10, 129, 125, 40, 40),
 (10, 228, 135, 40, 40);
CREATE TABLE App (idApp INTEGER PRIMARY KEY, nombre TEXT, rutaIconoLocal TEXT, rutaIconoWeb TEXT, rutaVersionPago TEXT, bottonColor TEXT);
INSERT INTO App (idApp, nombre, rutaIconoLocal, rutaIconoWeb, rutaVersionPago, bottonColor) VALUES
 (1, 'Cuentos del Mar', 'icono_app_cuentos_mar.png', '', 'market://details?id=com.app.city.cuentos.mar', '#AED6F1'),
 (2, 'Sumas Piratas', 'icono_app_sumas_piratas.png', '', 'market://details?id=com.app.city.sumas.piratas', '#F5B7B1'),
 (3, 'El Pirata Malapata: Encuentra Diferencias', 'icono_app_diferencias_piratas.png', '', 'market://details?id=com.app.city.diferencias.piratas', '#A3E4D7'),
 (4, 'Letras del Tesoro', 'icono_app_letras_tesoro.png', '', 'market://details?id=com.app.city.letras.tesoro', '#D7BDE2');
