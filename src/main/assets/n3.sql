CREATE TABLE tests (_id INTEGER PRIMARY KEY, LevelID INTEGER, TestName TEXT);
CREATE TABLE questions (_id INTEGER PRIMARY KEY, TestID INTEGER, Question TEXT, Answer TEXT, Answer1 TEXT, Answer2 TEXT, Answer3 TEXT, Answer4 TEXT);
CREATE TABLE tested (_id INTEGER PRIMARY KEY, TestID INTEGER, LevelID INTEGER, score INTEGER, totaTestQuestion INTEGER);
INSERT INTO tests VALUES (1, 3, 'N3 Grammar Test 1'), (2, 3, 'N3 Grammar Test 2');
INSERT INTO questions (TestID, Question, Answer, Answer1, Answer2, Answer3, Answer4) VALUES
(1, '忘れない（　）、手帳にメモしておきます。', 'ように', 'ように', 'ために', 'ので', 'のに'),
(1, 'あんなに練習したのだから、負ける（　）。', 'わけがない', 'はずだ', 'ことだ', 'わけがない', 'ものだ'),
(1, 'この写真を見る（　）、子供のころを思い出す。', 'たびに', 'うちに', 'たびに', 'までに', 'ついでに'),
(1, '温かい（　）、早く食べてください。', 'うちに', 'あいだ', 'までに', 'ところで', 'うちに'),
(2, 'この建物は有名な建築家（　）設計された。', 'によって', 'について', 'によって', 'に対して', 'にとって'),
(2, '私（　）、家族が一番大切だ。', 'にとって', 'にとって', 'によって', 'について', 'に対して'),
(2, '忙しくて、水を飲む時間（　）なかった。', 'さえ', 'だけ', 'ばかり', 'ほど', 'さえ'),
(2, '彼は文句を言って（　）いる。', 'ばかり', 'ばかり', 'しか', 'ほど', 'さえ');
